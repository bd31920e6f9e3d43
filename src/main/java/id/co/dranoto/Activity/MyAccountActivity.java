/*
 * Shows and edits the signed-in user's account. The form is first filled from the first UserEntity
 * in the local greenDAO table, then refreshed from the server through getUser. clickUpdateUser
 * checks the form and sends it through updateUser. Both REST callbacks close the wait dialog, pass
 * the returned user to utils.storeUserSession and call setUser again, so the screen and
 * userEntityList reflect the latest data. userEntityList is the shared state: every request takes
 * its user id from element 0 of the list loaded by the most recent setUser call.
 */
package id.co.dranoto.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.ResultAuth;
import id.co.dranoto.Retrofit.POJO.User;
import id.co.dranoto.greendao.db.UserEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAccountActivity extends AppCompatActivity {

    private Utils utils;
    /**
     * Snapshot of the local user table taken by setUser; only element 0 is used, as the id source
     * for requests and analytics.
     */
    private List<UserEntity> userEntityList;
    private RestManager restManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        //add paint underline to the text view
        TextView buttonTopUp = (TextView)findViewById(R.id.button_top_up);
        buttonTopUp.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        //add button to act/nav bar
        getSupportActionBar().setTitle("My Account");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // utils must exist before setUser, which reads its DAO session, and setUser must run
        // before the id is read below, because it fills userEntityList.
        utils = new Utils(this);
        restManager = new RestManager();
        setUser();

        User params = new User();
        // The stored id is turned into an int through its string form; a value outside int range
        // would throw NumberFormatException here.
        params.setId(Integer.parseInt(userEntityList.get(0).getId().toString()));
        utils.showDialog("Please wait ..");
        // setUser above shows local data at once; this request then replaces it with the server
        // copy when the reply arrives.
        getUser(params);
    }

    /**
     * Click handler named in the layout; it opens the top-up screen without finishing this one, so
     * Back returns here.
     */
    public void clickTopUp(View v) {
        Intent intent = new Intent(this, TopUpActivity.class);
        startActivity(intent);
    }


    public void clickUpdateUser(View v) {

        //get all data from the view
        String email = ((EditText)findViewById(R.id.text_email)).getText().toString();
        String name = ((EditText)findViewById(R.id.text_name)).getText().toString();
        String phone_number = ((EditText)findViewById(R.id.text_phone_number)).getText().toString();
        // Stays empty when neither radio button is checked, and the checks below then report a
        // missing gender.
        String gender = "";
        if(((RadioButton)findViewById(R.id.radio_button_male)).isChecked()) {
            gender = "M";
        } else if(((RadioButton)findViewById(R.id.radio_button_female)).isChecked()) {
            gender = "F";
        }

        //logging to analytic
        Bundle bundle = new Bundle();
        // The event is logged before the empty-field checks, so a tap that fails them is still
        // counted.
        bundle.putString("value", userEntityList.get(0).getId().toString());
        utils.addAnalyticLog("Update User", bundle);

        //check that no field is empty
        if (email == null || email.equals("")) {
            Toast toast = Toast.makeText(this, "Email harus diisi", Toast.LENGTH_SHORT);
            toast.show();
        } else if (name == null || name.equals("")) {
            Toast toast = Toast.makeText(this, "Nama lengkap harus diisi", Toast.LENGTH_SHORT);
            toast.show();
        } else if (phone_number == null || phone_number.equals("")) {
            Toast toast = Toast.makeText(this, "Nomor telpon lengkap harus diisi", Toast.LENGTH_SHORT);
            toast.show();
        } else if (gender == null || gender.equals("")) {
            Toast toast = Toast.makeText(this, "Jenis kelamin harus diisi", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            User params = new User();
            params.setId(Integer.parseInt(userEntityList.get(0).getId().toString()));
            params.setEmail(email);
            params.setFullname(name);
            params.setPhone(phone_number);
            params.setSex(gender);

            //update user
            utils.showDialog("Please wait ..");
            // The dialog opened above is closed by hideDialog in every branch of the updateUser
            // callback.
            updateUser(params);
        }
    }

    /**
     * Reloads all stored users and writes the first one into the balance label, the text fields
     * and the gender radios; it needs at least one stored row, since get(0) on an empty list
     * throws. The balance uses the default locale's grouping, e.g. 1500000 becomes "Rp. 1,500,000"
     * in an English locale.
     */
    void setUser() {
        userEntityList = utils.getDaoSession().getUserEntityDao().loadAll();
        UserEntity user = userEntityList.get(0);

        ((TextView) findViewById(R.id.text_balance)).setText("Rp. " + String.format("%,d", user.getBalance()));
        ((EditText) findViewById(R.id.text_email)).setText(user.getEmail());
        ((EditText) findViewById(R.id.text_name)).setText(user.getFullname());
        ((EditText) findViewById(R.id.text_phone_number)).setText(user.getPhone());
        // A sex value other than M or F leaves both radios unchanged; getSex must not return null
        // here.
        if (user.getSex().equals("M")) {
            ((RadioButton) findViewById(R.id.radio_button_male)).setChecked(true);
        } else if (user.getSex().equals("F")) {
            ((RadioButton) findViewById(R.id.radio_button_female)).setChecked(true);
        }
    }



    /*
        Retrofit Section
     */
    public void getUser(User user) {
        // Retrofit runs enqueued calls in the background and delivers the callback on the main
        // thread, so views can be updated directly inside it.
        Call<ResultAuth> call = restManager.getUserService().getUser(user);
        call.enqueue(new Callback<ResultAuth>() {
            @Override
            public void onResponse(Call<ResultAuth> call, Response<ResultAuth> response) {
                utils.hideDialog();
                if (response.isSuccessful()) {
                    // A successful HTTP status whose body has no user is treated the same way as a
                    // failed request.
                    if (response.body().getUser() != null) {
                        // The user is stored first, so that setUser refills the form from the
                        // local table rather than from the response object.
                        utils.storeUserSession(response.body().getUser());
                        setUser();
                    } else {
                        Toast.makeText(MyAccountActivity.this,
                                "Fail call", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MyAccountActivity.this,
                            "Fail call", Toast.LENGTH_SHORT).show();
                    Log.d("MYACCOUNT", "REQUEST FAIL");
                }
            }

            @Override
            public void onFailure(Call<ResultAuth> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(MyAccountActivity.this, "Fail call", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void updateUser(User user) {
        Call<ResultAuth> call = restManager.getUserService().updateUser(user);
        call.enqueue(new Callback<ResultAuth>() {
            @Override
            public void onResponse(Call<ResultAuth> call, Response<ResultAuth> response) {
                utils.hideDialog();
                if (response.isSuccessful()) {
                    // Unlike getUser, a missing user here shows the server's own message instead
                    // of a fixed text.
                    if (response.body().getUser() != null) {
                        utils.storeUserSession(response.body().getUser());
                        setUser();

                        Toast.makeText(MyAccountActivity.this,
                                "Account updated", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyAccountActivity.this,
                                response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MyAccountActivity.this,
                            "Request fail", Toast.LENGTH_SHORT).show();
                    Log.d("MYACCOUNT", "REQUEST FAIL");
                }
            }

            @Override
            public void onFailure(Call<ResultAuth> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(MyAccountActivity.this, "Fail call", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back and returns to whichever screen opened this one.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onStart() {
        //analytic
        Bundle bundle = new Bundle();
        // Every screen logs the same app_open event; this value names the screen.
        bundle.putString("value", "My Account");
        utils.addAnalyticLog("app_open", bundle);
        // The layout's web_view is passed to utils.callJS on every start, before super.onStart.
        WebView webView = (WebView)findViewById(R.id.web_view);
        utils.callJS(webView);
        // super
        super.onStart();
    }
}
