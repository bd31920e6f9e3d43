/*
 * Displays a printable voucher page in a WebView. onCreate reads the voucher number and password
 * from the shared Constants.temp.tempVoucher, which must be set before this screen opens. It then
 * loads a page whose path carries those values followed by a digest from Constants.Helper. onStart
 * only logs a screen-open event.
 */
package id.co.dranoto.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.Helper.Utils;

public class ViewVoucherActivity extends AppCompatActivity {
    private RestManager restManager;
    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_voucher);
        getSupportActionBar().setTitle("View Voucher");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        utils = new Utils(this);
        restManager = new RestManager();

        WebView myWebView = (WebView) findViewById(R.id.webview);
        // Returning true after loading the URL in the same view keeps link navigation inside this
        // WebView instead of handing it to another app.
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The page's scripts run and may open new windows without a user gesture.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        String no = Constants.temp.tempVoucher.getNo();
        String password = Constants.temp.tempVoucher.getPassword();
        // Path segments are number, password, then a digest computed over the hex output of a
        // first digest.
        myWebView.loadUrl("https://shop.example//voucher/cetak/" + no + "/" + password + "/" + Constants.Helper.getMD5EncryptedString(Constants.Helper.getMD5EncryptedString("PRINT_SECRET_PLACEHOLDER")));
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
        // Unlike the other screens, this one passes no WebView to Utils on start.
        Bundle bundle = new Bundle();
        bundle.putString("value","View Voucher");
        utils.addAnalyticLog("app_open", bundle);
        super.onStart();
    }
}
