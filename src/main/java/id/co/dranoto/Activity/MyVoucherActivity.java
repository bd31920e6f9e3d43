/*
 * Shows the signed-in user's vouchers in a vertical RecyclerView. onCreate takes the id of the
 * first stored UserEntity, opens a wait dialog and calls getVoucher. The callback closes the
 * dialog and, when the HTTP status is successful, installs a MyVoucherRecyclerAdapter over the
 * returned list. MyOrderActivity opens this screen after a successful balance payment.
 */
package id.co.dranoto.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import id.co.dranoto.Adapter.MyVoucherRecyclerAdapter;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Voucher;
import id.co.dranoto.Retrofit.POJO.VoucherParameter;
import id.co.dranoto.greendao.db.UserEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyVoucherActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Created anew for each successful response; until then the list has no adapter.
     */
    private MyVoucherRecyclerAdapter adapter;
    private Utils utils;
    private RestManager restManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_voucher);

        //add button to title
        getSupportActionBar().setTitle("My DranoTo");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        utils = new Utils(this);
        restManager = new RestManager();

        //initiate recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //PROVIDE PARAMETER HERE
        VoucherParameter voucherParameter = new VoucherParameter();
        // The local user table must hold at least one row, or get(0) throws before any request is
        // made.
        UserEntity user = utils.getDaoSession().getUserEntityDao().loadAll().get(0);
        voucherParameter.setUserID(user.getId().toString());
        //get voucher
        utils.showDialog("Please wait ..");
        getVoucher(voucherParameter);
    }

    void getVoucher(VoucherParameter voucherParameter) {
        // Callbacks arrive on the main thread, so the dialog and the RecyclerView can be updated
        // directly.
        Call<List<Voucher>> call = restManager.getVoucherService().getVoucher(voucherParameter);
        call.enqueue(new Callback<List<Voucher>>() {
            @Override
            public void onResponse(Call<List<Voucher>> call, Response<List<Voucher>> response) {
                utils.hideDialog();
                if (response.isSuccessful()) {
                    adapter = new MyVoucherRecyclerAdapter(MyVoucherActivity.this, response.body());
                    recyclerView.setAdapter(adapter);
                } else {
                    // A non-2xx status leaves the list empty and shows only a toast; the request
                    // is not retried.
                    Toast.makeText(MyVoucherActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.i("GETVOUCHER", "REQUEST FAIL");
                }
                Log.d("GETVOUCHER", "Response : " + response.isSuccessful() + ", " + response.message() + ", "
                        + response.code() + ", " + call.request().url());
            }

            @Override
            public void onFailure(Call<List<Voucher>> call, Throwable t) {
                utils.hideDialog();
                // Network and conversion errors arrive here instead of onResponse, and the same
                // dialog cleanup happens.
                Toast.makeText(MyVoucherActivity.this, "Fail to post data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up simply goes back, so after a payment it returns to the order list that opened
                // this screen.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        //analytic
        Bundle bundle = new Bundle();
        // Screen name sent with the shared app_open event on every start.
        bundle.putString("value", "My Voucher");
        utils.addAnalyticLog("app_open", bundle);
        WebView webView = (WebView)findViewById(R.id.web_view);
        utils.callJS(webView);
        // super
        super.onStart();
    }
}
