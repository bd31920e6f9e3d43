/*
 * Shows one deal held in the shared Constants.temp.tempDeal and lets the user put it in the cart.
 * onCreate renders straight from that shared deal when its title is already set; otherwise it
 * fetches the deal by its id, replaces the shared deal with the response and then renders. Both
 * paths run setUpSlider and then setUpDealData, and each of these reads only the shared deal, so
 * the shared deal must hold at least an id before the activity starts. Adding to the cart copies
 * the shared deal into the local greenDAO table and opens CartActivity.
 */
package id.co.dranoto.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Deal;
import id.co.dranoto.Retrofit.POJO.DealParameter;
import id.co.dranoto.Retrofit.POJO.MobileSlider;
import id.co.dranoto.Slider.Adapter.SwipeAdapterMobileBanner;
import id.co.dranoto.greendao.db.DealEntity;
import id.co.dranoto.greendao.db.DealEntityDao;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealDetailActivity extends AppCompatActivity {

    RestManager restManager;
    Utils utils;

    ViewPager viewPager;
    CircleIndicator circleIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        restManager = new RestManager();
        utils = new Utils(this);
        // A non-null title means the shared deal already carries full data, so no request is made;
        // otherwise only its id is used and the whole deal is reloaded.
        if(Constants.temp.tempDeal.getTitle()!=null) {
            setUpSlider();
            setUpDealData();
        } else{
            // The dialog stays up until one of getDeal's callbacks hides it.
            utils.showDialog("Please wait ..");
            getDeal();
        }
    }

    void getDeal(){
        DealParameter dealParameter = new DealParameter();
        // The id is turned into an int through its string form because the request parameter takes
        // an int; a non-numeric id throws NumberFormatException here, before any request is sent.
        dealParameter.setDealID(Integer.parseInt(Constants.temp.tempDeal.getId().toString()));
        Call<Deal> call = restManager.getDealService().getDealByID(dealParameter);
        call.enqueue(new Callback<Deal>() {
            @Override
            public void onResponse(Call<Deal> call, Response<Deal> response) {
                utils.hideDialog();
                if(response.isSuccessful()){
                    // A successful response whose body has no id is reported as "Deal not found";
                    // the user is sent to MainActivity, any screens above an existing instance of
                    // it are cleared, and this screen closes.
                    if(response.body().getId()!=null){
                        // The shared deal is replaced before rendering so that setUpSlider,
                        // setUpDealData, insertCart and a later onStart all read the fetched
                        // values.
                        Constants.temp.tempDeal = response.body();
                        setUpSlider();
                        setUpDealData();
                    } else{
                        Toast.makeText(DealDetailActivity.this, "Deal not found", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DealDetailActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                } else{
                    // On an HTTP error the screen stays open with none of the deal views filled
                    // in.
                    Toast.makeText(DealDetailActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Deal> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(DealDetailActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the text views from the shared deal. Prices go through String.format with a grouping
     * separator in the default locale, so with an English locale a sale price of 150000 shows as
     * "Rp. 150,000". The real price is struck through, and it is hidden entirely when it is 0.
     */
    public void setUpDealData(){
        Deal deal = Constants.temp.tempDeal;

        ((TextView)findViewById(R.id.text_title)).setText(deal.getTitle());
        ((TextView)findViewById(R.id.text_real_price)).setText("Rp. " + String.format("%,d", deal.getRealPrice()));
        ((TextView)findViewById(R.id.text_real_price)).setPaintFlags(((TextView)findViewById(R.id.text_real_price)).getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView)findViewById(R.id.text_sale_price)).setText("Rp. " + String.format("%,d", deal.getSalePrice()));
        ((TextView)findViewById(R.id.text_sale_price2)).setText("Rp. " + String.format("%,d", deal.getSalePrice()));
        ((TextView)findViewById(R.id.text_brief_description)).setText(Html.fromHtml(deal.getBriefIntroduction()));
        if(deal.getRealPrice()==0){
            ((TextView) findViewById(R.id.text_real_price)).setVisibility(View.GONE);
        }
        // The inline style sets every image in the HTML detail to the WebView's full width; it is
        // prepended so it comes before the deal's own markup.
        String text = "<style>img{width:100%;}</style>";
        text += deal.getDetail();

        WebView webView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled so that scripts inside the deal's detail HTML can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("", text,"text/html", "UTF-8", "");
    }

    /**
     * Builds a one-page slider whose only banner is the deal's main photo, reusing the mobile
     * banner adapter.
     */
    public void setUpSlider(){
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ArrayList<MobileSlider> mobileSliderList = new ArrayList<>();
        MobileSlider mobileSlider = new MobileSlider();
        mobileSlider.setBigBanner(Constants.temp.tempDeal.getMainPhotoUrl());
        mobileSliderList.add(mobileSlider);
        SwipeAdapterMobileBanner mAdapter = new SwipeAdapterMobileBanner(getSupportFragmentManager(), mobileSliderList, circleIndicator, utils);
        // The pager keeps up to six pages on each side of the current one loaded.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(mAdapter);
        // The indicator is bound after the adapter is set, so it reads the page count from that
        // adapter.
        circleIndicator = (CircleIndicator) findViewById(R.id.indicator_default);
        circleIndicator.setViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Called when a menu item is clicked
        if(item.getItemId() == android.R.id.home){
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void clickAddCart(View view){
        insertCart();
    }

    /**
     * Stores the shared deal as the only cart row, with quantity 1, and then opens CartActivity.
     */
    public void insertCart(){
        DealEntity dealEntity = new DealEntity();

        // The string id becomes the entity's primary key; a non-numeric id throws
        // NumberFormatException before anything is written.
        dealEntity.setId(Long.parseLong(Constants.temp.tempDeal.getId()));
        dealEntity.setTitle(Constants.temp.tempDeal.getTitle());
        dealEntity.setDeal_sale_price(Constants.temp.tempDeal.getSalePrice());
        dealEntity.setDeal_real_price(Constants.temp.tempDeal.getRealPrice());
        dealEntity.setMain_image(Constants.temp.tempDeal.getMainPhotoUrl());
        dealEntity.setDetail(Constants.temp.tempDeal.getDetail());
        dealEntity.setBrief_introduction(Constants.temp.tempDeal.getBriefIntroduction());
        dealEntity.setType(Constants.temp.tempDeal.getType());
        dealEntity.setWeight(Constants.temp.tempDeal.getWeight());
        dealEntity.setChild_called(false);
        dealEntity.setQuantity(1);

        DealEntityDao dealEntityDao = utils.getDaoSession().getDealEntityDao();
        // Clearing the table first leaves the cart holding just this deal, so adding a second deal
        // replaces the first instead of adding to it.
        dealEntityDao.deleteAll();
        dealEntityDao.insertOrReplace(dealEntity);

        Toast.makeText(this, "Cart Added !", Toast.LENGTH_SHORT).show();

        // Reloads every row and passes each title and both prices to utils.l.
        List<DealEntity> dealEntityList = utils.getDaoSession().getDealEntityDao().loadAll();
        for(int i = 0; i < dealEntityList.size(); i++){
            utils.l("dealentitylist : " + dealEntityList.get(i).getTitle() + ", " + dealEntityList.get(i).getDeal_real_price() + ", " + dealEntityList.get(i).getDeal_sale_price());
        }

        Intent intent = new Intent(this, CartActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        Bundle bundle = new Bundle();
        // The analytics value joins the deal id and title, for example "Deal Detail 12 : "
        // followed by the title; it is recorded on every start, including each return from
        // CartActivity.
        bundle.putString("value", "Deal Detail " + Constants.temp.tempDeal.getId() + " : " + Constants.temp.tempDeal.getTitle());
        utils.addAnalyticLog("app_open", bundle);

        WebView webView = (WebView) findViewById(R.id.web_view);
        utils.callJS(webView);
        super.onStart();
    }
}
