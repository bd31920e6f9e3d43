/*
 * Lists the support tickets created by the locally stored user. onCreate sets up a vertical
 * RecyclerView and puts the id of the first UserEntity in the local database into a Support query.
 * It then shows a wait dialog and calls getSupport. The async callback hides the dialog and, on
 * success, attaches a new adapter over the returned list. clickAddNewSupport opens the form for a
 * new ticket, and onStart logs a screen-open event and hands the WebView to Utils.
 */
package id.co.dranoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import id.co.dranoto.Adapter.SupportRecyclerAdapter;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Support;
import id.co.dranoto.greendao.db.UserEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportActivity extends AppCompatActivity {
    private RestManager restManager;
    private Utils utils;
    private RecyclerView recyclerView;
    private SupportRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        getSupportActionBar().setTitle("Support");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        restManager = new RestManager();
        utils = new Utils(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        Support support = new Support();
        // The first loaded UserEntity is treated as the current user, so the table needs at least
        // one row; get(0) throws on an empty list.
        List<UserEntity> userEntityList = utils.getDaoSession().getUserEntityDao().loadAll();
        // The id is converted through toString and parseInt, so it must fit in an int. For
        // example, id 42 becomes 42, while anything above 2147483647 throws NumberFormatException.
        support.setCreatedBy(Integer.parseInt(userEntityList.get(0).getId().toString()));

        // The dialog is closed in both getSupport callbacks.
        utils.showDialog("Please wait ..");
        getSupport(support);
    }

    /**
     * The list is fetched only in onCreate, so a ticket added in the opened screen appears on
     * return only if this activity is recreated.
     */
    public void clickAddNewSupport(View view){
        Intent intent = new Intent(this, InsertSupportActivity.class);
        startActivity(intent);
    }

    /**
     * Each successful response builds a fresh adapter over the new list rather than updating an
     * existing one. HTTP error statuses reach the else branch, and transport errors go to
     * onFailure.
     */
    void getSupport(Support support){
        Call<List<Support>> call = restManager.getSupportService().getSupport(support);
        call.enqueue(new Callback<List<Support>>() {
            @Override
            public void onResponse(Call<List<Support>> call, Response<List<Support>> response) {
                utils.hideDialog();
                if (response.isSuccessful()) {
                    adapter = new SupportRecyclerAdapter(SupportActivity.this, response.body());
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(SupportActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.i("GETVOUCHER", "REQUEST FAIL");
                }
                // Logged for success and error statuses alike: the success flag, HTTP message,
                // status code and request URL.
                Log.d("GETVOUCHER", "Response : " + response.isSuccessful() + ", " + response.message() + ", " + response.code() + ", " + call.request().url());
            }

            @Override
            public void onFailure(Call<List<Support>> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(SupportActivity.this, "Fail to post data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The up arrow enabled in onCreate acts as Back.
        if (id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStart() {
        Bundle bundle = new Bundle();
        bundle.putString("value","Support");
        utils.addAnalyticLog("app_open", bundle);

        // Requires a web_view in activity_support; Utils receives it on every start.
        WebView webView = (WebView) findViewById(R.id.web_view);
        utils.callJS(webView);

        super.onStart();
    }
}
