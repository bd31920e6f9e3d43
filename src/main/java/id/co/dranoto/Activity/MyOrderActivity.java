/*
 * Lists the user's orders and pays a chosen order from the account balance. onCreate builds a
 * request with status 0 and the first stored user's id, then calls getOrder; its callback installs
 * a MyOrderRecyclerAdapter over the returned list. payOrderBalance pays the order held in the
 * static Constants.temp.tempOrder, so that field must be set before the call. A payment the server
 * reports as successful opens MyVoucherActivity. Up goes to MainActivity and clears the screens
 * above it instead of going back.
 */
package id.co.dranoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import id.co.dranoto.Adapter.MyOrderRecyclerAdapter;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Order;
import id.co.dranoto.Retrofit.POJO.OrderParameter;
import id.co.dranoto.Retrofit.POJO.ResultAuth;
import id.co.dranoto.greendao.db.UserEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * A new instance is created on every successful getOrder response rather than updating the old
     * one.
     */
    private MyOrderRecyclerAdapter adapter;
    private Utils utils;
    private RestManager restManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        //add button to title
        getSupportActionBar().setTitle("My Order");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        utils = new Utils(this);
        restManager = new RestManager();

        //initiate recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Vertical, non-reversed list; the adapter is attached later, once the orders arrive.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //PROVIDE PARAMETER HERE
        OrderParameter orderParameter = new OrderParameter();
        orderParameter.setStatus(0);
        // Needs at least one stored user; on an empty table, get(0) throws before any request is
        // made.
        UserEntity user = utils.getDaoSession().getUserEntityDao().loadAll().get(0);
        orderParameter.setUserID(user.getId().toString());
        //get order
        utils.showDialog("Please wait ..");
        // The wait dialog is closed by hideDialog in each branch of the getOrder callback.
        getOrder(orderParameter);
    }

    /**
     * Public entry point that pays the order currently in the shared static
     * Constants.temp.tempOrder, read at call time.
     */
    public void payOrderBalance() {
        doPayOrderBalance(Constants.temp.tempOrder);
    }

    void doPayOrderBalance(Order orderParameter) {
        utils.l("asdasd" + orderParameter.getUserID() + ", " + orderParameter.getId());
        Call<ResultAuth> call = restManager.getOrderService().payOrderBalance(orderParameter);
        call.enqueue(new Callback<ResultAuth>() {
            @Override
            public void onResponse(Call<ResultAuth> call, Response<ResultAuth> response) {
                utils.hideDialog();
                if (response.isSuccessful()) {
                    // The server's message is toasted for every successful HTTP reply; only
                    // getSuccess true also opens the voucher list, while false keeps the user on
                    // this screen.
                    Toast.makeText(MyOrderActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if(response.body().getSuccess() == true) {
                        Intent intent = new Intent(MyOrderActivity.this , MyVoucherActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(MyOrderActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.i("INSERTORDER", "REQUEST FAIL");
                }
                // Logged for both outcomes, with the success flag, HTTP message, status code and
                // request URL.
                Log.d("INSERTORDER", "Response : " + response.isSuccessful() + ", " + response.message() + ", "
                        + response.code() + ", " + call.request().url());
            }

            @Override
            public void onFailure(Call<ResultAuth> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(MyOrderActivity.this, "Fail to post data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }



    void getOrder(OrderParameter orderParameter) {
        Call<List<Order>> call = restManager.getOrderService().getOrder(orderParameter);
        call.enqueue(new Callback<List<Order>>() {
            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                utils.hideDialog();
                if (response.isSuccessful()) {
                    // The response body is passed as-is to the adapter.
                    adapter = new MyOrderRecyclerAdapter(MyOrderActivity.this, response.body());
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(MyOrderActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.i("GETORDER", "REQUEST FAIL");
                }
                Log.d("GETORDER", "Response : " + response.isSuccessful() + ", " + response.message() + ", "
                        + response.code() + ", " + call.request().url());
            }

            @Override
            public void onFailure(Call<List<Order>> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(MyOrderActivity.this, "Fail to post data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // With NEW_TASK and CLEAR_TOP, an existing MainActivity in the task has the
                // screens above it removed; finish also drops this screen, so Back does not return
                // here.
                Intent homeIntent = new Intent(this, MainActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        //analytic
        Bundle bundle = new Bundle();
        // Names this screen in the shared app_open event; the web_view is then passed to
        // utils.callJS before super.onStart.
        bundle.putString("value", "My Order");
        utils.addAnalyticLog("app_open", bundle);
        WebView webView = (WebView)findViewById(R.id.web_view);
        utils.callJS(webView);
        // super
        super.onStart();
    }
}
