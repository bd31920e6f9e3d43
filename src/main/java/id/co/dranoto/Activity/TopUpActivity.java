/*
 * Lets the user pick a balance top-up amount and places it as an order. onCreate fills a spinner
 * with five fixed amounts. clickCheckout parses the chosen amount into an Order with no deal or
 * detail lines, taking the note from the shared Constants.temp.tempShippingInfo and the user id
 * from the first locally stored UserEntity; doCheckout then posts it. On success it logs a
 * begin-checkout analytics event, opens MyOrderActivity and finishes this screen. onStart logs a
 * screen-open event and passes the WebView to Utils.
 */
package id.co.dranoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Order;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUpActivity extends AppCompatActivity {
    Spinner spinnerTopUpAmount;
    private RestManager restManager;
    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);
        getSupportActionBar().setTitle("TopUp Balance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        utils = new Utils(this);
        restManager = new RestManager();

        // Amounts are bare digit strings so clickCheckout can parse the selected entry with
        // Integer.parseInt. The largest, 2000000, fits in an int, but an entry with separators
        // such as "50.000" would make parsing throw.
        List<String> arrayTopUpAmount = new ArrayList<>();
        arrayTopUpAmount.add("50000");
        arrayTopUpAmount.add("100000");
        arrayTopUpAmount.add("250000");
        arrayTopUpAmount.add("1000000");
        arrayTopUpAmount.add("2000000");
        spinnerTopUpAmount = (Spinner) findViewById(R.id.spinner_top_up_amount);
        ArrayAdapter<String> topUpAmountArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayTopUpAmount);
        topUpAmountArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTopUpAmount.setAdapter(topUpAmountArrayAdapter);
    }

    public void clickCheckout(View view){
        // The selected string, e.g. "250000", becomes 250000 and is used directly as the order
        // total, with quantity 1 and zero shipping.
        int amount = Integer.parseInt(spinnerTopUpAmount.getSelectedItem().toString());
        final Order order = new Order();
        // -1 marks an order with no deal. The success callback reports it as the analytics item id
        // "-1".
        order.setDealID(-1);
        order.setQuantity(1);
        order.setShippingPrice(0);
        order.setTotalOrder(amount);
        order.setOrderDetailList(null);
        order.setReceiverInfo("");
        order.setPaymentID(1);
        // Constants.temp.tempShippingInfo must already be set, because its receiver message is
        // read here.
        order.setNote(Constants.temp.tempShippingInfo.getReceiverMessage());
        // Takes the first stored UserEntity as the buyer, so the table needs at least one row.
        order.setUserID(utils.getDaoSession().getUserEntityDao().loadAll().get(0).getId().toString());
        doCheckout(order);
    }

    void doCheckout(final Order order){
        // The reply is a raw ResponseBody that is never read; only the HTTP status decides which
        // branch runs.
        Call<ResponseBody> call = restManager.getOrderService().insertOrder(order);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                utils.hideDialog();
                if (response.isSuccessful()) {
                    Bundle bundle = new Bundle();
                    // For the order built in clickCheckout, this yields item id "-1", name
                    // "balance" and a price such as "250000".
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, order.getDealID().toString());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "balance");
                    bundle.putString(FirebaseAnalytics.Param.PRICE, order.getTotalOrder().toString());
                    utils.addAnalyticLog(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);

                    Toast.makeText(TopUpActivity.this, "Order Berhasil !", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(TopUpActivity.this, MyOrderActivity.class);
                    // CLEAR_TOP drops any activities above an existing MyOrderActivity in the
                    // task. finish() also closes this screen, so Back does not return to checkout.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    TopUpActivity.this.startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(TopUpActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.i("INSERTORDER", "REQUEST FAIL");
                }
                // Logged for both branches: success flag, message, status code and URL.
                Log.d("INSERTORDER", "Response : " + response.isSuccessful() + ", " + response.message() + ", " + response.code() + ", " + call.request().url());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(TopUpActivity.this, "Fail to post data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStart() {
        Bundle bundle = new Bundle();
        bundle.putString("value","TopUp");
        utils.addAnalyticLog("app_open", bundle);

        WebView webView = (WebView) findViewById(R.id.web_view);
        utils.callJS(webView);

        super.onStart();
    }
}
