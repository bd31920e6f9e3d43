/*
 * Lets the stored user post a new support ticket or, when opened with a non-zero support_parent_id
 * extra, a reply to an existing one. onCreate decides the mode once and keeps it in parent.
 * clickAddSupport builds the Support from the form and the stored user, and insertSupport posts
 * it. On success, insertSupport routes back to the ticket list for new tickets or to the detail
 * screen for replies.
 */
package id.co.dranoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Result;
import id.co.dranoto.Retrofit.POJO.Support;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsertSupportActivity extends AppCompatActivity {

    private RestManager restManager;

    private Utils utils;

    /**
     * Zero means a new top-level ticket; any other value is the id of the ticket being replied to.
     */
    private int parent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_support);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // In reply mode the subject label and field are hidden, but clickAddSupport still
            // reads the hidden field's text.
            if(extras.getInt("support_parent_id", 0)!=0){
                parent = extras.getInt("support_parent_id", 0);
                ((TextView) findViewById(R.id.label_subject)).setVisibility(View.GONE);
                ((EditText) findViewById(R.id.text_subject)).setVisibility(View.GONE);
            }
        }
        restManager = new RestManager();
        utils = new Utils(this);
    }

    public void clickAddSupport(View view){
        Support support = new Support();
        // The author is the id of the first stored user row, so a user must be saved locally
        // beforehand; an empty table makes get(0) throw IndexOutOfBoundsException.
        support.setCreatedBy(Integer.parseInt(utils.getDaoSession().getUserEntityDao().loadAll().get(0).getId().toString()));
        support.setSubject(((TextView)findViewById(R.id.text_subject)).getText().toString());
        support.setContent(((TextView)findViewById(R.id.text_content)).getText().toString());
        // Parent defaults to 0 and is overwritten only in reply mode; for example, when the screen
        // is opened with support_parent_id 7, the posted Support carries parent 7.
        support.setParent(0);
        if(parent!=0){
            support.setParent(parent);
        }
        insertSupport(support);
    }

    void insertSupport(Support support){
        utils.l("posteddata : " + support.getSubject() + ", " + support.getContent()+ ", " + support.getCreatedBy() + ", " + support.getParent() );
        Call<Result> call = restManager.getSupportService().insertSupport(support);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                utils.hideDialog();
                if(response.isSuccessful()){
                    Toast.makeText(InsertSupportActivity.this, "Support Berhasil Ditambahkan !", Toast.LENGTH_SHORT).show();
                    // New tickets return to SupportActivity and replies go to
                    // SupportDetailActivity; CLEAR_TOP with NEW_TASK clears the screens above an
                    // existing instance of the target, and this activity finishes.
                    if(parent==0){
                        Intent intent = new Intent(InsertSupportActivity.this, SupportActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else{
                        Intent intent = new Intent(InsertSupportActivity.this, SupportDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                } else{
                    // An HTTP error leaves the form as typed, so the same text can be sent again.
                    Toast.makeText(InsertSupportActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.i("INSERTSUPPORT", "REQUEST FAIL");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(InsertSupportActivity.this, "Fail to post data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Called when a menu item is clicked
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {

        Bundle bundle = new Bundle();
        // The same "app_open" event is logged with a fixed label on every start of this screen.
        bundle.putString("value", "Add Support");
        utils.addAnalyticLog("app_open", bundle);

        WebView webView = (WebView) findViewById(R.id.web_view);
        utils.callJS(webView);
        super.onStart();
    }
}
