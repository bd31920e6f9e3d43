/*
 * Redeems a coupon code typed by the user for account balance. clickActivateCoupon builds a Coupon
 * from the text field and the first stored user's id, logs it, opens a wait dialog and calls
 * activateCouponBalance. When the server reports success, the app goes to MyAccountActivity,
 * clearing the screens above it, and this screen finishes. Every successful HTTP reply shows the
 * server's message as a toast.
 */
package id.co.dranoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Coupon;
import id.co.dranoto.Retrofit.POJO.ResultAuth;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemCouponActivity extends AppCompatActivity {

    private RestManager restManager;
    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_coupon);
        //utils
        utils = new Utils(this);
        //Retrofit Section
        restManager = new RestManager();

        getSupportActionBar().setTitle("Redeem Coupon");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void clickActivateCoupon(View v) {
        Coupon coupon = new Coupon();
        // The code is sent exactly as typed with no local check, so an empty field still reaches
        // the server.
        coupon.setCoupon(((TextView) findViewById(R.id.text_coupon_code)).getText().toString());
        // The stored id goes through its string form to an int; an empty user table throws at
        // get(0), and an id beyond int range throws NumberFormatException.
        coupon.setUserID(Integer.parseInt(utils.getDaoSession().getUserEntityDao()
                .loadAll().get(0).getId().toString()));

        //logging to analytic
        Bundle bundle = new Bundle();
        // The coupon code itself is the analytics value, recorded before the request whatever its
        // outcome.
        bundle.putString("value", coupon.getCoupon());
        utils.addAnalyticLog("Redeem Coupon", bundle);

        utils.showDialog("Please wait ..");
        activateCouponBalance(coupon);
    }


    void activateCouponBalance(Coupon coupon) {
        Call<ResultAuth> call = restManager.getCouponService().activateCouponBalance(coupon);
        call.enqueue(new Callback<ResultAuth>() {
            @Override
            public void onResponse(Call<ResultAuth> call, Response<ResultAuth> response) {
                utils.hideDialog();
                if (response.isSuccessful()) {
                    // Only getSuccess true leaves this screen; false keeps the screen and the
                    // typed code as they are.
                    if(response.body().getSuccess()) {
                        Intent intent = new Intent(RedeemCouponActivity.this, MyAccountActivity.class);
                        // With CLEAR_TOP, an existing MyAccountActivity in the task has the
                        // screens above it removed, and finish drops this one, so Back does not
                        // return to the coupon form.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    // Runs after finish too on success; the toast still appears and carries the
                    // server's message for both outcomes.
                    Toast.makeText(RedeemCouponActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RedeemCouponActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.i("INSERTORDER", "REQUEST FAIL");
                }
                Log.d("INSERTORDER", "Response : " + response.isSuccessful() + ", " + response.message() + ", "
                        + response.code() + ", " + call.request().url());
            }

            @Override
            public void onFailure(Call<ResultAuth> call, Throwable t) {
                utils.hideDialog();
                // Reached on network or conversion errors; HTTP error codes go to onResponse
                // instead.
                Toast.makeText(RedeemCouponActivity.this, "Fail to post data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back and returns to the screen that opened this one.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        //analytic
        Bundle bundle = new Bundle();
        // Screen name sent with the shared app_open event; the web_view is then passed to
        // utils.callJS before super.onStart.
        bundle.putString("value", "Redeem Coupon");
        utils.addAnalyticLog("app_open", bundle);
        WebView webView = (WebView)findViewById(R.id.web_view);
        utils.callJS(webView);
        // super
        super.onStart();
    }
}
