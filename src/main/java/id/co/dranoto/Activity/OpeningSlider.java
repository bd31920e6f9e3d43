/*
 * Opening screen for signed-out users: a ViewPager of static slides with a circle indicator, plus
 * buttons to log in or register. Scrolling to the third slide opens registration once per visit;
 * the isMoved flag guards this and is reset in onCreate and onResume. Each onStart first reads the
 * launch extras. If page is "deals", it opens DealDetailActivity for the given deals_id. If there
 * is no page extra, checkUserSession runs and jumps to MainActivity when a user is stored.
 */
package id.co.dranoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Deal;
import id.co.dranoto.Slider.Adapter.SwipeAdapterStatic;
import id.co.dranoto.greendao.db.UserEntity;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class OpeningSlider extends AppCompatActivity {

    ViewPager viewPager;
    CircleIndicator circleIndicator;
    Utils utils;
    RestManager restManager;
    /**
     * Makes the automatic jump to registration fire once across many onPageScrolled calls;
     * onResume clears it, so coming back here can trigger it again.
     */
    boolean isMoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening_slider);
        //hide action bar
        getSupportActionBar().hide();
        //Retrofit Section
        restManager = new RestManager();
        //utils
        utils = new Utils(this);
        setUpSlider();
        isMoved = false;
    }

    public void setUpSlider() {

        //init viewpager and logic
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        SwipeAdapterStatic adapter = new SwipeAdapterStatic(getSupportFragmentManager(), "Opening", circleIndicator);
        // Keeps up to six pages on each side of the current one alive, so slides are not rebuilt
        // while swiping.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // open registration once when the third page is reached
                if(position == 2 && isMoved == false) {
                    // onPageScrolled fires repeatedly while position 2 (the third slide) is
                    // showing, including while dragging from it toward the next page; without the
                    // flag, each call would start another RegisterActivity.
                    isMoved = true;
                    Intent intent = new Intent(OpeningSlider.this , RegisterActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        //init indicator
        circleIndicator = (CircleIndicator) findViewById(R.id.indicator_default);
        // The indicator is bound after the adapter is set, so it can read the page count.
        circleIndicator.setViewPager(viewPager);
    }

    public void goToLogin(View v) {
        //intent
        Intent intent = new Intent(this , LoginActivity.class);
        startActivity(intent);
        //overriding transition
        this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    public void goToRegister(View v) {
        //intent
        Intent intent = new Intent(this , RegisterActivity.class);
        startActivity(intent);
        // overridePendingTransition must follow startActivity to replace the default animation for
        // that launch; this screen stays open underneath.
        this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

    }

    /*
        Check User Session
     */
    void checkUserSession() {
        List<UserEntity> listUser = utils.getDaoSession().getUserEntityDao().loadAll();
        // Any stored row counts as a session; with no rows nothing happens and the slider stays on
        // screen.
        if(listUser.size() > 0) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TOP plus finish removes this opening screen, so Back from
            // MainActivity does not return to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /*
        Override methods
     */
    @Override
    protected void onResume() {
        // Reset so that returning from RegisterActivity lets the third-slide jump happen again.
        isMoved = false;
        super.onResume();
    }

    @Override
    protected void onStart() {
        //analytic
        Bundle bundle = new Bundle();
        bundle.putString("value", "Opening Slider");
        utils.addAnalyticLog("app_open", bundle);
        WebView webView = (WebView)findViewById(R.id.web_view);
        utils.callJS(webView);
        //get intent bundle
        final Bundle extras = getIntent().getExtras();
        if(extras != null) {
            String coordinate = "OPENAPP : " + extras.getString("page") + ", "
                    + extras.getString("deals_id");
            utils.l(coordinate);
            String page = extras.getString("page");
            // When page is present but is not "deals", no detail screen opens and the session is
            // not checked.
            if(page != null) {
                //deals
                if(page.equals("deals")) {
                    // A new Deal carrying only deals_id is put in the static
                    // Constants.temp.tempDeal before DealDetailActivity starts.
                    Constants.temp.tempDeal = new Deal();
                    Constants.temp.tempDeal.setId(extras.getString("deals_id"));
                    Intent intent = new Intent(this, DealDetailActivity.class);
                    startActivity(intent);
                    // After page is removed, the next onStart (e.g. on returning from the deal)
                    // finds no page extra and runs checkUserSession instead of reopening the deal.
                    getIntent().removeExtra("page");
                }
            } else {
                checkUserSession();
            }
        } else {
            utils.l("OPENAPP : no bundle");
            checkUserSession();
        }

        // super
        super.onStart();
    }


}
