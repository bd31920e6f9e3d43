/*
 * Shows the replies under one support ticket and lets the user answer it. The ticket comes from
 * Constants.temp.tempSupport, static state that must already be set when this screen is created.
 * onCreate copies only its id into a fresh Support query, shows a wait dialog and calls
 * getSupport, which requests the child entries and binds them to a SupportDetailRecyclerAdapter.
 * clickReplySupport passes the same id to InsertSupportActivity. onStart logs a screen-open event
 * and hands the WebView to Utils.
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

import id.co.dranoto.Adapter.SupportDetailRecyclerAdapter;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Support;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportDetailActivity extends AppCompatActivity {
    private RestManager restManager;
    private Utils utils;
    private RecyclerView recyclerView;
    private SupportDetailRecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_detail);
        getSupportActionBar().setTitle("Support");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        restManager = new RestManager();
        utils = new Utils(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        Support support = new Support();
        // Only the id is set; every other field of this Support keeps its default when sent.
        support.setId(Constants.temp.tempSupport.getId());

        utils.showDialog("Please wait ..");
        getSupport(support);
    }

    public void clickReplySupport(View view){
        Intent intent = new Intent(this, InsertSupportActivity.class);
        // The receiving screen must read the ticket id under this same "support_parent_id" key.
        intent.putExtra("support_parent_id", Constants.temp.tempSupport.getId());
        startActivity(intent);
    }

    /**
     * Uses the getSupportChild endpoint rather than the list endpoint of the ticket overview. The
     * callbacks run on the main thread and hide the wait dialog first.
     */
    void getSupport(Support support){
        Call<List<Support>> call = restManager.getSupportService().getSupportChild(support);
        call.enqueue(new Callback<List<Support>>() {
            @Override
            public void onResponse(Call<List<Support>> call, Response<List<Support>> response) {
                utils.hideDialog();
                if (response.isSuccessful()) {
                    // A new adapter replaces whatever was attached, built over the returned
                    // replies.
                    adapter = new SupportDetailRecyclerAdapter(SupportDetailActivity.this, response.body());
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(SupportDetailActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.i("GETVOUCHER", "REQUEST FAIL");
                }
                // Records the success flag, message, code and URL for both success and error
                // statuses.
                Log.d("GETVOUCHER", "Response : " + response.isSuccessful() + ", " + response.message() + ", " + response.code() + ", " + call.request().url());
            }

            @Override
            public void onFailure(Call<List<Support>> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(SupportDetailActivity.this, "Fail to post data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home){
            // The up arrow enabled in onCreate acts as Back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onStart() {
        Bundle bundle = new Bundle();
        bundle.putString("value","Reply Support");
        utils.addAnalyticLog("app_open", bundle);

        // activity_support_detail must contain a view with the id web_view.
        WebView webView = (WebView) findViewById(R.id.web_view);
        utils.callJS(webView);

        super.onStart();
    }
}
