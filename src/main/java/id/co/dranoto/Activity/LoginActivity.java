/*
 * Signs the user in with email and password and, on success, stores the returned user as the local
 * session and restarts at MainActivity. clickLogin reads the form, shows a loading dialog and
 * calls doLogin. Each of doLogin's callbacks hides that dialog before it reacts to the result. A
 * successful response that carries no user is treated as wrong credentials, which is handled apart
 * from HTTP or network failure.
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
import id.co.dranoto.Retrofit.POJO.ResultAuth;
import id.co.dranoto.Retrofit.POJO.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    RestManager restManager;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        restManager = new RestManager();
        utils = new Utils(this);
    }

    /**
     * Sends the credentials asynchronously; the outcome is handled only in the callbacks below.
     */
    public void doLogin(User user) {

        Call<ResultAuth> call = restManager.getUserService().auth(user);
        call.enqueue(new Callback<ResultAuth>() {
            @Override
            public void onResponse(Call<ResultAuth> call, Response<ResultAuth> response) {
                utils.hideDialog();
                if (response.isSuccessful()) {
                    // An HTTP success with a null user is shown as a wrong email or password, and
                    // the form stays open.
                    if (response.body().getUser() != null) {
                        // The session is stored before MainActivity is started.
                        utils.storeUserSession(response.body().getUser());

                        Bundle bundle = new Bundle();
                        bundle.putString("value", response.body().getUser().getId() + ", " + response.body().getUser().getEmail());
                        // Records a login event whose value joins the user's id and email.
                        utils.addAnalyticLog("login", bundle);

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // CLEAR_TOP with NEW_TASK, together with finish, removes this screen, so
                        // pressing back from MainActivity does not return to the login form.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "Wrong email or password", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Fail to Login", Toast.LENGTH_SHORT).show();
                    Log.d("REGISTER", "REQUEST FAIL");
                }
            }

            @Override
            public void onFailure(Call<ResultAuth> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(LoginActivity.this, "Fail to login", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Called when a menu item is clicked
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void goToRegister(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
        // Register slides in with the push-up animations instead of the default transition, and
        // this screen stays on the stack below it.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    public void clickLogin(View view) {
        User user = new User();
        user.setEmail(((TextView) findViewById(R.id.text_email)).getText().toString());
        user.setPassword(((TextView) findViewById(R.id.text_password)).getText().toString());

        // The dialog is hidden by either doLogin callback, whether the request succeeds or fails.
        utils.showDialog("Loading data ..");
        doLogin(user);
    }

    @Override
    protected void onStart() {

        Bundle bundle = new Bundle();
        // The "app_open" event is logged with a fixed label on every start, before super.onStart
        // runs.
        bundle.putString("value", "Login");
        utils.addAnalyticLog("app_open", bundle);

        WebView webView = (WebView) findViewById(R.id.web_view);
        utils.callJS(webView);
        super.onStart();

    }
}
