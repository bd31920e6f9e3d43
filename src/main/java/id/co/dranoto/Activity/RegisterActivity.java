/*
 * Registration screen that checks the typed email and the two password fields, then sends a User
 * built from the form to the sign-up service in the background. clickRegister runs the checks and
 * opens a loading dialog through the shared Utils helper. doRegister enqueues the call, and both
 * of its callbacks hide that dialog before doing anything else. A successful response logs a
 * "sign_up" analytics event and opens the login screen. onStart logs a screen-open event and hands
 * the page's WebView to Utils each time the screen starts.
 */
package id.co.dranoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Result;
import id.co.dranoto.Retrofit.POJO.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    private RestManager restManager;
    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both helpers are built here because onStart, which Android runs after onCreate, already
        // uses utils.
        restManager = new RestManager();
        utils = new Utils(this);
    }

    /**
     * Click handler taking the tapped View. Email format is checked first, so a bad email with
     * mismatched passwords reports only the email. The password comparison is exact and
     * case-sensitive with no trimming, so "abc " and "abc" differ.
     */
    public void clickRegister(View view){
        String password = ((TextView) findViewById(R.id.text_password)).getText().toString();
        String confirmPassword = ((TextView) findViewById(R.id.text_confirm_password)).getText().toString();
        String email = ((TextView) findViewById(R.id.text_email)).getText().toString();

        if(!isValidEmail(email)){
            Toast.makeText(this, "Masukkan email yang benar", Toast.LENGTH_SHORT).show();
        }
        else if(!password.equals(confirmPassword)){
            Toast.makeText(this, "Password harus sama", Toast.LENGTH_SHORT).show();
        }
        else{
            final User user = new User();
            // The fields are read again from the views rather than reused from the locals above.
            // The name is not validated, so an empty name is sent as "".
            user.setFullname(((TextView) findViewById(R.id.text_name)).getText().toString());
            user.setPassword(((TextView) findViewById(R.id.text_password)).getText().toString());
            user.setEmail(((TextView) findViewById(R.id.text_email)).getText().toString());

            // Every path that reaches this dialog closes it, because onResponse and onFailure in
            // doRegister both call hideDialog.
            utils.showDialog("Loading data ..");
            doRegister(user);
        }
    }

    /**
     * Retrofit's enqueue runs the request off the main thread and delivers callbacks on Android's
     * main thread, so toasts and startActivity can run here. A non-2xx status arrives in
     * onResponse with isSuccessful false, while network or conversion errors arrive in onFailure.
     */
    public void doRegister(final User user){
        Call<Result> call = restManager.getUserService().signUp(user);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                utils.hideDialog();
                if (response.isSuccessful()) {
                    Bundle bundle = new Bundle();
                    // The "sign_up" event carries the registered email under the "value" key.
                    bundle.putString("value",user.getEmail());
                    utils.addAnalyticLog("sign_up", bundle);

                    Toast.makeText(RegisterActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    // This screen is not finished, so Back from the login screen returns to the
                    // form.
                    startActivity(intent);
                } else {
                    Toast.makeText(RegisterActivity.this, "Fail to register", Toast.LENGTH_SHORT).show();
                    Log.d("REGISTER", "REQUEST FAIL");
                }
            }
            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(RegisterActivity.this, "Fail to register", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void goToLogin(View view){
        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
        startActivity(intent);

        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // android.R.id.home is the action-bar up arrow enabled in onCreate. It behaves as Back,
        // and the call still falls through to the superclass.
        if (id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    protected void onStart() {
        Bundle bundle = new Bundle();
        bundle.putString("value","Register");
        utils.addAnalyticLog("app_open", bundle);

        // The layout must contain a view with the id web_view, and it is passed to Utils on every
        // start.
        WebView webView = (WebView) findViewById(R.id.web_view);
        utils.callJS(webView);

        super.onStart();
    }
}
