/*
 * Shows a searchable, paged grid of deals and lets the user change the search text, sort and
 * filter. onCreate turns the intent's page key into a DealParameter through getParams. displayDeal
 * fetches pages of ten, the adapter's load-more callback asks for the next page, and reCall
 * empties the list and starts over. paginationPage is shared state: displayDeal reads and advances
 * it, onResponse uses it to tell the first page from later ones, and loadFailed winds it back.
 * Every search, sort and filter edits the one dealParameter in place, so earlier choices carry
 * into later requests.
 */
package id.co.dranoto.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import id.co.dranoto.Adapter.CategoryRecyclerAdapter;
import id.co.dranoto.Adapter.OnLoadMoreListener;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Deal;
import id.co.dranoto.Retrofit.POJO.DealParameter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DealParameter dealParameter;
    private CategoryRecyclerAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private AlertDialog sortDialog;
    private AlertDialog filterDialog;
    /**
     * -1 leaves no item checked when the sort dialog first opens; after a pick it holds that
     * pick's index in clickSort's items.
     */
    private int selectedSort = -1;
    /**
     * Index into clickFilter's items, first set by getParams so the filter dialog opens with the
     * starting category checked.
     */
    private int selectedFilter = -1;
    /**
     * Label texts shown by updateUIText; they read "None" until getParams or a dialog pick
     * replaces them.
     */
    private String filterName = "None";
    private String sortName = "None";
    /**
     * Handed to the adapter at creation; every change to it below is followed by a matching notify
     * call so the grid stays in step.
     */
    private List<Deal> dealList = new ArrayList<>();
    RestManager restManager;
    Utils utils;
    /**
     * Number of the next page to request, starting at 1; displayDeal sends it minus one as the
     * offset.
     */
    int paginationPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        getSupportActionBar().setTitle("Cari");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        restManager = new RestManager();
        utils = new Utils(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns at start; clickToggle switches between 2 and 1.
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new CategoryRecyclerAdapter(this,dealList,recyclerView);
        recyclerView.setAdapter(adapter);

        // Runs when the adapter signals that the user has scrolled near the end; it shows a
        // loading row and requests the page after the last one fetched.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                 // An emptied list waits for its first page from reCall, so there is no more yet.
                 if (dealList.isEmpty()) {
                     return;
                 }
                 // null item acts as the loading row until the next page arrives
                 dealList.add(null);
                 adapter.notifyItemInserted(dealList.size()-1);
                 // Reuses dealParameter, so the next page keeps the current search, sort and
                 // filter.
                 displayDeal(dealParameter);
            }
        });

        EditText editText = ((EditText) findViewById(R.id.text_search));
        // Enter on key down starts a search and returns true, so the event stops here; every other
        // key returns false and is handled by the field as usual.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    utils.hideSoftKeyboard(CategoryActivity.this);
                    clickSearch(v);
                    return true;
                }
                return false;
            }
        });

        // getExtras() is null when the intent has no extras, and a null page makes the switch in
        // getParams throw NullPointerException, so the launching intent must carry this string.
        String page  = getIntent().getExtras().getString("page");
        dealParameter = getParams(page);

        // The dialog stays up until either displayDeal callback calls hideDialog.
        utils.showDialog("Loading data ..");
        displayDeal(dealParameter);

    }

    /**
     * Requests one page of ten for the given parameters and appends it. paginationPage is advanced
     * as soon as the call is built, before any reply, so inside the callbacks paginationPage-1 is
     * the page just asked for. Example: the first call sends offset 0 and leaves paginationPage at
     * 2; the next sends offset 1 and leaves it at 3.
     */
    void displayDeal(DealParameter dealParameterP){

        dealParameterP.setOffset(paginationPage-1);
        dealParameterP.setLimit(10);

        final Call<List<Deal>> call = restManager.getDealService().getDeal(dealParameterP);
        paginationPage ++;

        call.enqueue(new Callback<List<Deal>>() {
            @Override
            public void onResponse(Call<List<Deal>> call, Response<List<Deal>> response) {
                utils.hideDialog();
                if (response.isSuccessful()){
                        // On any page after the first, the last row is the null loading row that
                        // onLoadMore added. Example: with 10 deals shown, onLoadMore makes the
                        // size 11; page 2 then arrives with paginationPage at 3, so index 10 is
                        // removed and the new rows start at 10.
                        if ((paginationPage-1) != 1
                                && dealList.size() > 0) {
                            dealList.remove(dealList.size() - 1);
                            int scrollPosition = dealList.size();
                            adapter.notifyItemRemoved(scrollPosition);
                        }

                        // response.body() must be non-null here, because addAll(null) throws
                        // NullPointerException. Every new row is reported, from the old end on.
                        int start = dealList.size();
                        dealList.addAll(response.body());
                        adapter.notifyItemRangeInserted(start, response.body().size());
                        adapter.setLoaded();

                        // On the first page only, the adapter is set again, which makes the
                        // RecyclerView drop its current views and lay the list out afresh.
                        if (paginationPage-1 == 1){
                            recyclerView.setAdapter(adapter);
                        }

                }else{
                    // loadFailed rolls back the page counter and the loading row, so the same
                    // offset is requested next time.
                    loadFailed();
                    Toast.makeText(CategoryActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.d("GET DEAL","REQUEST FAIL");
                }
                Log.d("GET DEAL",
                        "Response : " + response.isSuccessful() + ", "
                                + response.message() + ", "
                                + response.code() + ", "
                                + call.request().url());
            }

            @Override
            public void onFailure(Call<List<Deal>> call, Throwable t) {
                utils.hideDialog();
                loadFailed();
                Toast.makeText(CategoryActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Undoes what displayDeal and onLoadMore did for a page that did not arrive: the loading row
     * goes, the page is asked for again on the next scroll, and load-more is allowed again.
     */
    void loadFailed(){
        // Example: page 2 fails with paginationPage at 3; the counter drops back to 2, so the next
        // displayDeal sends offset 1 again.
        paginationPage--;
        // Only a null last row is removed, so a failed first page, which has no loading row,
        // leaves real deals untouched.
        if (dealList.size() > 0 && dealList.get(dealList.size() - 1) == null) {
            dealList.remove(dealList.size() - 1);
            adapter.notifyItemRemoved(dealList.size());
        }
        adapter.setLoaded();
    }

    /**
     * Maps the intent's page key to either a category id or a type. It also sets the filter index
     * and label to the matching entry in clickFilter's items. An unknown key sets neither and
     * keeps the current filter label.
     */
    public DealParameter getParams(String page){
        DealParameter params = new DealParameter();
        utils.l("PAGE: "+page);
        switch (page) {
            case "beauty":
                params.setCategory_id(3);
                selectedFilter = 0;
                filterName = "Beauty";
                break;
            case "fashion":
                params.setCategory_id(6);
                selectedFilter = 1;
                filterName = "Fashion";
                break;
            case "gadged":
                params.setCategory_id(5);
                selectedFilter = 2;
                filterName = "Gadget";
                break;
            case "product":
                params.setType("product");
                selectedFilter = 3;
                filterName = "Product";
                break;
            case "rumah_tangga":
                params.setCategory_id(1);
                selectedFilter = 4;
                filterName = "Rumah Tangga";
                break;
            case "travel":
                params.setCategory_id(7);
                selectedFilter = 5;
                filterName = "Travel";
                break;
            case "voucher":
                params.setType("instant_voucher");
                selectedFilter = 6;
                filterName = "Voucher";
                break;
            default:
                break;
        }
        // This needs the content view in place, which onCreate sets before calling here; otherwise
        // findViewById returns null.
        updateUIText();
        return params;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and acts like Back.
        if (item.getItemId() == android.R.id.home ) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Flips between two columns and one; the button then shows the icon for the other mode.
     */
    public void clickToggle(View view){
        if (gridLayoutManager.getSpanCount() == 2){
            gridLayoutManager.setSpanCount(1);
            ((ImageButton) findViewById(R.id.button_toggle)).setImageResource(R.drawable.button_grid);
        }else{
            gridLayoutManager.setSpanCount(2);
            ((ImageButton) findViewById(R.id.button_toggle)).setImageResource(R.drawable.button_list);
        }
    }

    public void clickSearch(View view){
        String search = ((EditText)findViewById(R.id.text_search)).getText().toString();
        // An empty box or a single space counts as no search, and null clears the term; any other
        // text, including longer blank runs, is sent as typed.
        if (search.equals("") || search.equals(" ")){
            search = null;
        }
        dealParameter.setSearchData(search);
        // reCall restarts from page 1 with the rest of dealParameter unchanged.
        reCall(dealParameter);
    }

    public void clickSort(View view){
        // A pick's position in this array is the dialog's item number and is stored as
        // selectedSort; each position maps to its own sort id below.
        final CharSequence[] items = {"Terbaru","Ending Soon","Harga Terendah","Harga Tertinggi"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Urutkan");
        builder.setSingleChoiceItems(items, selectedSort, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Unlike clickSearch, the box text goes in as typed, so an empty box sends an
                // empty string.
                dealParameter.setSearchData(((EditText)findViewById(R.id.text_search)).getText().toString());
                switch (item){
                    case 0:
                        dealParameter.setSort_id(3);
                        reCall(dealParameter);
                        break;
                    case 1:
                        dealParameter.setSort_id(4);
                        reCall(dealParameter);
                        break;
                    case 2:
                        dealParameter.setSort_id(5);
                        reCall(dealParameter);
                        break;
                    case 3:
                        dealParameter.setSort_id(6);
                        reCall(dealParameter);
                        break;
                    default:
                        Toast.makeText(CategoryActivity.this, "canceled", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Stored so the dialog reopens with this item checked and its label shown.
                selectedSort = item;
                sortName = items[item].toString();
                updateUIText();
                // The listener closes the dialog itself, because picking a single-choice item does
                // not dismiss it.
                sortDialog.dismiss();
            }
        });

        sortDialog = builder.create();

        sortDialog.show();
    }

    public void clickFilter(View view){

        // The order must match the indices getParams gives selectedFilter; for example, Travel is
        // 5 in both.
        final CharSequence[] items = {"Beauty","Fashion","Gadget","Product","Rumah Tangga","Travel","Voucher"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Filter");
        builder.setSingleChoiceItems(items, selectedFilter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dealParameter.setSearchData(((EditText)findViewById(R.id.text_search)).getText().toString());
                // Both category and type are reset on a pick, because a pick sets only one of
                // them. Closing the dialog without a pick keeps the current filter.
                dealParameter.setType(null);
                dealParameter.setCategory_id(0);
                switch (item){
                    case 0:
                        dealParameter.setCategory_id(3);
                        reCall(dealParameter);
                        break;
                    case 1:
                        dealParameter.setCategory_id(6);
                        reCall(dealParameter);
                        break;
                    case 2:
                        dealParameter.setCategory_id(5);
                        reCall(dealParameter);
                        break;
                    case 3:
                        selectedFilter = 0;
                        dealParameter.setType("product");
                        reCall(dealParameter);
                        break;
                    case 4:
                        dealParameter.setCategory_id(1);
                        reCall(dealParameter);
                        break;
                    case 5:
                        dealParameter.setCategory_id(7);
                        reCall(dealParameter);
                        break;
                    case 6:
                        selectedFilter = 0;
                        dealParameter.setType("instant_voucher");
                        reCall(dealParameter);
                        break;
                    default:
                        Toast.makeText(CategoryActivity.this, "canceled", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Stored so the dialog reopens with this item checked and its label shown.
                selectedFilter = item;
                filterName = items[item].toString();
                updateUIText();
                filterDialog.dismiss();
            }
        });

        filterDialog = builder.create();

        filterDialog.show();

    }

    /**
     * Starts a fresh result set. The list and page counter are reset before displayDeal, so the
     * reply is treated as a first page; the search is then logged.
     */
    void reCall(DealParameter dealParameter){
        dealList.clear();
        // The adapter is told at once, so the grid empties while the new first page loads.
        adapter.notifyDataSetChanged();
        paginationPage = 1;
        utils.showDialog("Loading data ..");
        displayDeal(dealParameter);

        Bundle bundle = new Bundle();
        bundle.putString("value",dealParameter.getSearchData());
        bundle.putString("content_type",dealParameter.getType());
        // Numbers become strings by concatenation; for example, a category id of 0 logs as "0".
        bundle.putString("item_category",""+dealParameter.getCategory_id());
        bundle.putString("Sort",""+dealParameter.getSort_id());
        utils.addAnalyticLog("search",bundle);
    }

    void updateUIText(){
        ((TextView)findViewById(R.id.text_filter)).setText(filterName);
        ((TextView)findViewById(R.id.text_sort)).setText(sortName);
    }

    @Override
    protected void onStart() {

        // Logs the screen open each time the activity becomes visible, not only on first creation.
        Bundle bundle = new Bundle();
        bundle.putString("value","Search");
        utils.addAnalyticLog("app_open",bundle);

        WebView myWebView = (WebView) this.findViewById(R.id.web_view);
        utils.callJS(myWebView);
        super.onStart();
    }
}
