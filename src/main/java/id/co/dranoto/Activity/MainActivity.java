/*
 * Sets up the home layout, then starts two independent asynchronous requests through one
 * RestManager: banner slides go into the ViewPager with its CircleIndicator, and the first ten
 * deals go into a horizontal list. Both callbacks fill views that onCreate has already looked up,
 * so those findViewById steps must stay before getMobileBanner and getDeal. Only the deal request
 * shows the Utils loading dialog, and each of its two callbacks hides it again. The button
 * handlers open other screens; the account screens go through goToUserPage, which sends the user
 * to login when the local database holds no user row.
 */
package id.co.dranoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import id.co.dranoto.Adapter.HomeDealRecyclerAdapter;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Deal;
import id.co.dranoto.Retrofit.POJO.DealParameter;
import id.co.dranoto.Retrofit.POJO.MobileSlider;
import id.co.dranoto.Slider.Adapter.SwipeAdapterMobileBanner;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: the mobile banners, the first page of deals and the way to every other screen.
 */
public class MainActivity extends AppCompatActivity {

    ViewPager viewPager;
    CircleIndicator circleIndicator;
    RecyclerView recyclerView;
    /**
     * Created once per activity in onCreate; each getXService call builds a fresh service proxy
     * from the same Retrofit instance.
     */
    RestManager restManager;
    /**
     * Bound to this activity, so its progress dialog and analytics use this screen's context,
     * while the database session it returns is shared across the application.
     */
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        restManager = new RestManager();
        utils = new Utils(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        circleIndicator = (CircleIndicator) findViewById(R.id.indicator_default);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Horizontal and not reversed, so deals run left to right in the order the server returns
        // them.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        getMobileBanner();
        getDeal();
    }

    void getMobileBanner() {
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure back on the main thread, which is why the callbacks can touch
        // views and show toasts directly.
        Call<List<MobileSlider>> call = restManager.getBannerMobileService().getMobileBanner();
        call.enqueue(new Callback<List<MobileSlider>>() {
            @Override
            public void onResponse(Call<List<MobileSlider>> call, Response<List<MobileSlider>> response) {
                // isSuccessful means an HTTP status from 200 to 299; any other status, such as 404
                // or 500, reaches the else branch and shows the same toast as a network failure.
                if (response.isSuccessful()) {
                    // The slide list is copied into a new ArrayList before it reaches the adapter,
                    // which also gets the indicator and Utils.
                    SwipeAdapterMobileBanner adapter = new SwipeAdapterMobileBanner(getSupportFragmentManager(),
                            new ArrayList<>(response.body()), circleIndicator, utils);
                    viewPager.setAdapter(adapter);
                    // Attached after setAdapter, so the indicator is bound to a pager that already
                    // has its pages.
                    circleIndicator.setViewPager(viewPager);
                } else {
                    Toast.makeText(MainActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<MobileSlider>> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void getDeal() {
        // Only offset and limit are set; the other DealParameter fields keep their defaults, 0 for
        // the ints and null for the strings. Offset 0 with limit 10 asks for items 0 to 9, the
        // first page.
        DealParameter dealParameter = new DealParameter();
        dealParameter.setOffset(0);
        dealParameter.setLimit(10);
        // Shown before enqueue and dismissed in both callbacks, so the non-cancelable dialog goes
        // away whichever way the call ends.
        utils.showDialog("Loading data ..");
        Call<List<Deal>> call = restManager.getDealService().getDeal(dealParameter);
        call.enqueue(new Callback<List<Deal>>() {
            @Override
            public void onResponse(Call<List<Deal>> call, Response<List<Deal>> response) {
                utils.hideDialog();
                if (response.isSuccessful()) {
                    // Each successful response installs a new adapter, replacing any earlier one.
                    recyclerView.setAdapter(new HomeDealRecyclerAdapter(MainActivity.this, response.body()));
                } else {
                    Toast.makeText(MainActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Deal>> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(MainActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The button's tag is the "page" key that CategoryActivity.getParams knows.
     */
    public void goToCategory(View view) {
        Intent intent = new Intent(this, CategoryActivity.class);
        // A view without a tag casts to a null String, so the extra is put as null.
        intent.putExtra("page", (String) view.getTag());
        startActivity(intent);
    }

    public void goToCart(View view) {
        startActivity(new Intent(this, CartActivity.class));
    }

    public void goToMyAccount(View view) {
        goToUserPage(MyAccountActivity.class);
    }

    public void goToMyOrder(View view) {
        goToUserPage(MyOrderActivity.class);
    }

    public void goToMyVoucher(View view) {
        goToUserPage(MyVoucherActivity.class);
    }

    public void goToRedeemCoupon(View view) {
        goToUserPage(RedeemCouponActivity.class);
    }

    public void goToSupport(View view) {
        goToUserPage(SupportActivity.class);
    }

    /**
     * These screens read the stored user, so without one the user is sent to log in first.
     */
    void goToUserPage(Class<?> page) {
        // Any stored row counts as signed in. storeUserSession deletes all rows before inserting,
        // so after a login the count is 1.
        if (utils.getDaoSession().getUserEntityDao().loadAll().size() <= 0) {
            Toast.makeText(this, "Login terlebih dahulu", Toast.LENGTH_SHORT).show();
            // The requested screen is replaced rather than remembered, so after logging in this
            // method does not take the user on to it.
            page = LoginActivity.class;
        }
        startActivity(new Intent(this, page));
    }

    @Override
    protected void onStart() {
        // Runs on every start, including a return from another screen, so app_open is logged with
        // value Home each time the home screen becomes visible.
        Bundle bundle = new Bundle();
        bundle.putString("value", "Home");
        utils.addAnalyticLog("app_open", bundle);

        // Looked up on each start; callJS turns on JavaScript and loads Constants.WEB_URL again
        // every time.
        WebView webView = (WebView) findViewById(R.id.web_view);
        utils.callJS(webView);
        super.onStart();
    }
}
