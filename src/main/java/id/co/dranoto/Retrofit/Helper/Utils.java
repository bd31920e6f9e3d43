package id.co.dranoto.Retrofit.Helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.dranoto.Retrofit.POJO.User;
import id.co.dranoto.greendao.db.DaoMaster;
import id.co.dranoto.greendao.db.DaoSession;
import id.co.dranoto.greendao.db.UserEntity;
import id.co.dranoto.greendao.db.UserEntityDao;

/**
 * Per-screen helpers: the loading dialog, the local database, analytics and logging.
 */
public class Utils {
    private Context context;
    private ProgressDialog progressDialog;
    private static DaoSession daoSession;
    private static Context daoContext;

    public Utils(Context context) {
        this.context = context;
    }

    public void showDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Safe to call when no dialog is showing.
     */
    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * One session for the whole application, so every screen sees the same cached rows.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null || daoContext != context.getApplicationContext()) {
            daoContext = context.getApplicationContext();
            SQLiteDatabase db = new DaoMaster.DevOpenHelper(daoContext, "dranoto-db", null).getWritableDatabase();
            daoSession = new DaoMaster(db).newSession();
        }
        return daoSession;
    }

    /**
     * Replaces the stored user with the given one, so the first row is always the signed-in account.
     */
    public void storeUserSession(User user) {
        UserEntity userEntity = new UserEntity();
        userEntity.setId(user.getId().longValue());
        userEntity.setEmail(user.getEmail());
        userEntity.setFullname(user.getFullname());
        userEntity.setPhone(user.getPhone());
        userEntity.setSex(user.getSex());
        userEntity.setBalance(user.getBalance());

        UserEntityDao userEntityDao = getDaoSession().getUserEntityDao();
        userEntityDao.deleteAll();
        userEntityDao.insert(userEntity);
    }

    public void addAnalyticLog(String event, Bundle bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /**
     * Loads the shop site's page, with its script, into the screen's hidden web view.
     */
    public void callJS(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Constants.WEB_URL);
    }

    public void l(String message) {
        Log.d("DRANOTO", message);
    }

    public void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
