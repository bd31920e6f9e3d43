/*
 * Shows the cart stored on the device, prices it, and posts it as one order. onCreate loads cart
 * rows from the local database and asks the server for shipping options. When that call ends,
 * whether it succeeds or fails, the child deals of the first cart row are fetched once and added
 * to the cart. Picking a city sets a shipping rate, and setCartTotal adds that rate times the
 * rounded-up total weight to the item prices. Checkout goes through a dialog fragment, then
 * submitPaymentOption builds the Order and hands it to doCheckout, reading shipping details and
 * the current deal from static state in Constants.temp.
 */
package id.co.dranoto.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import id.co.dranoto.Adapter.CartRecyclerAdapter;
import id.co.dranoto.Fragment.CheckoutDialogFragment;
import id.co.dranoto.Fragment.ShippingInfoDialogFragment;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Coupon;
import id.co.dranoto.Retrofit.POJO.Deal;
import id.co.dranoto.Retrofit.POJO.Order;
import id.co.dranoto.Retrofit.POJO.OrderDetail;
import id.co.dranoto.Retrofit.POJO.ResultAuth;
import id.co.dranoto.Retrofit.POJO.Shipping;
import id.co.dranoto.Retrofit.POJO.ShippingInfo;
import id.co.dranoto.greendao.db.DealEntity;
import id.co.dranoto.greendao.db.DealEntityDao;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartActivity extends AppCompatActivity implements CheckoutDialogFragment.OnFragmentInteractionListener {
    private CartRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Cart rows from the local database. Row 0 decides the cart's type, supplies the order's deal
     * id and owns the child deals; children fetched later are appended after it.
     */
    private List<DealEntity> dealEntityList;
    private Spinner citySpinner;
    /**
     * Set from the shipping response and null until that call succeeds; spinner positions map one
     * to one to its indexes.
     */
    private List<Shipping> shippingList;
    private CheckoutDialogFragment checkoutDialogFragment;
    private ShippingInfoDialogFragment shippingInfoDialogFragment;
    private Utils utils;

    private RestManager restManager;

    /**
     * Rate of the selected city, multiplied by the rounded-up total weight; it stays 0 until a
     * city is selected, so totals until then hold no shipping.
     */
    private int shippingPrice = 0;
    /**
     * Last grand total from setCartTotal, items plus shipping; it is reused by analytics, the
     * posted order and the coupon check.
     */
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        //show back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //utils
        utils = new Utils(this);

        //rest manager
        restManager = new RestManager();

        //initiate view
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Binds citySpinner and its listener now, before getShipping can call setSpinnerCity,
        // which needs the field to be set.
        setUpSpinnerCity();

        //get cart
        dealEntityList = utils.getDaoSession().getDealEntityDao().loadAll();

        //atur tombol checkout
        if(dealEntityList.size() > 0) {
            // The first row's type picks the flow. Any type but "product" hides the shipping
            // controls and the second checkout button, while a product cart hides the plain
            // checkout button. An empty cart hides nothing.
            if(!dealEntityList.get(0).getType().equals("product")) {
                ((RelativeLayout) findViewById(R.id.shipping_layout)).setVisibility(View.GONE);
                ((Button) findViewById(R.id.button_checkout2)).setVisibility(View.GONE);
                ((Button) findViewById(R.id.button_shipping_info)).setVisibility(View.GONE);
            }
            else {
                ((Button) findViewById(R.id.button_checkout)).setVisibility(View.GONE);
            }
        }

        //initiate dialog fragment
        shippingInfoDialogFragment = new ShippingInfoDialogFragment();
        checkoutDialogFragment = new CheckoutDialogFragment();

        // Both getShipping callbacks hide this dialog; setUpChilds may then show it again for the
        // child request.
        utils.showDialog("Please wait ..");
        // Runs asynchronously, so the total computed right after still uses shippingPrice 0.
        getShipping();

        //set cart total
        setCartTotal();

        //attach cart item to rv
        adapter = new CartRecyclerAdapter(this, dealEntityList);
        // getDealChild later appends to dealEntityList, the same list reference handed to this
        // adapter, and then notifies the adapter.
        recyclerView.setAdapter(adapter);
    }

    public void clickCheckout(View v) {
        // Checks run in this order: login, quantity, shipping info. A user counts as logged in
        // when the local user table holds any row. The quantity check also protects
        // checkShippingInfo, which reads row 0: an empty cart sums to 0 and stops here.
        if(utils.getDaoSession().getUserEntityDao().loadAll().size() <= 0) {
            Toast.makeText(this, "Login terlebih dahulu", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
        }
        else if(getTotalQuantity() == 0) {
            Toast.makeText(this, "Jumlah product belum di isi", Toast.LENGTH_SHORT).show();
        }
        else if(!checkShippingInfo()) {
            Toast.makeText(this, "Info pengiriman belum di isi", Toast.LENGTH_SHORT).show();
        }
        else {
            //lanjut ke selection payment option
            FragmentManager fm = this.getSupportFragmentManager();
            // The dialog collects the payment choice and coupon; no order is built until
            // submitPaymentOption runs.
            checkoutDialogFragment.show(fm, "CheckoutDialogFragment");

            //analytic
            Bundle bundle = new Bundle();
            // Item fields come from the static Constants.temp.tempDeal, not from the cart list;
            // price is the current total including shipping.
            bundle.putString("item_id", Constants.temp.tempDeal.getId());
            bundle.putString("item_name", Constants.temp.tempDeal.getTitle());
            bundle.putString("shipping", Constants.temp.tempShippingInfo.getReceiverAddress());
            bundle.putString("price", "" + total);

            utils.addAnalyticLog("begin_checkout", bundle);
        }
    }
    public void clickShippingInfo(View v) {
        FragmentManager fm = this.getSupportFragmentManager();
        // checkShippingInfo and submitPaymentOption read shipping details from
        // Constants.temp.tempShippingInfo, not from this dialog directly.
        shippingInfoDialogFragment.show(fm, "ShippingInfoDialogFragment");
    }

    public void submitPaymentOption(String paymentId, String couponCode) {
        //property data
        Gson gson = new Gson();
        ArrayList<OrderDetail> orderDetailList = new ArrayList<>();

        //detail
        int j = 0;
        // Details start at index 1 whenever the cart has rows, because row 0 is sent below as the
        // order's own deal id; a one-row cart gives an empty detail list.
        if(dealEntityList.size() > 0 ) j = 1;

        for(int i = j; i < dealEntityList.size(); i++) {
            OrderDetail orderDetail = new OrderDetail();
            // Every detail carries the same fixed id 100.
            orderDetail.setId(100);
            // The local Long id is turned into an int through its string form; an id beyond int
            // range makes parseInt throw.
            orderDetail.setDeal_id(Integer.parseInt(dealEntityList.get(i).getId().toString()));
            orderDetail.setQuantity(dealEntityList.get(i).getQuantity());
            // The line total is quantity times sale price, e.g. 3 × 15,000 = 45,000.
            int quantity = dealEntityList.get(i).getQuantity();
            orderDetail.setTotalOrder(quantity * dealEntityList.get(i).getDeal_sale_price());
            orderDetailList.add(orderDetail);
        }

        int pid = 0;

        // Payment labels map to ids 1, 4 and 7 by exact, case-sensitive match; any other label
        // leaves pid at 0.
        if(paymentId.equals("Transfer ATM")) pid = 1;
        else if(paymentId.equals("Credit Card")) pid = 4;
        else if(paymentId.equals("DranoTo Balance")) pid = 7;

        Order order = new Order();
        // Reads row 0, so an empty cart throws here.
        order.setDealID(Integer.parseInt(dealEntityList.get(0).getId().toString()));
        order.setQuantity(getTotalQuantity());
        // Same shipping formula as setCartTotal: rate 10,000 and weight 2.3 give 10,000 × 3 =
        // 30,000.
        order.setShippingPrice(shippingPrice * ((int) Math.ceil(getTotalWeight())));
        // total was last set by setCartTotal and already includes that shipping.
        order.setTotalOrder(total);
        order.setOrderDetailList(orderDetailList);
        // The whole shipping info object is serialised to JSON as the receiver info.
        order.setReceiverInfo(gson.toJson(Constants.temp.tempShippingInfo));
        order.setPaymentID(pid);
        // doCheckout overwrites this note before posting.
        order.setNote(Constants.temp.tempShippingInfo.getReceiverMessage());
        // The user id comes from the first stored user row.
        order.setUserID(utils.getDaoSession().getUserEntityDao().loadAll().get(0).getId().toString());
        order.setCouponCode(couponCode);

        doCheckout(order);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    //getter & setter
    public void setDealEntityList(List<DealEntity> dealEntityList) {
        // Replaces the list that totals, weight and orders read; nothing is recomputed or redrawn
        // here.
        this.dealEntityList = dealEntityList;
    }
    public int getTotalQuantity() {
        // Sums over every row, including child rows added with quantity 0.
        int q = 0;
        for(int i = 0; i < dealEntityList.size(); i++) {
            q += dealEntityList.get(i).getQuantity();
        }
        return q;
    }
    public float getTotalWeight() {
        float t = 0;
        for(int i = 0; i < dealEntityList.size(); i++) {
            float weight = dealEntityList.get(i).getWeight();
            // Each row adds weight times quantity: weight 0.4 with quantity 3 adds 1.2.
            t += weight * dealEntityList.get(i).getQuantity();

            utils.l(dealEntityList.get(i).getId() + ", " + t + ", " + dealEntityList.get(i).getWeight() + ", " + dealEntityList.get(i).getQuantity());
        }

        return t;
    }

    //update total
    public void setCartTotal() {
        //set grand total
        int sT = 0;
        // Item subtotal is sale price times quantity per row; rows of 15,000 × 3 and 5,000 × 2
        // give 55,000.
        for(int i = 0; i < dealEntityList.size(); i++) {
            int currentPrice = dealEntityList.get(i).getDeal_sale_price();
            sT += (dealEntityList.get(i).getQuantity() * currentPrice);
        }

        //add shipping
        sT += shippingPrice * ((int) Math.ceil(getTotalWeight()));
        // Shipping is priced on whole weight units, rounded up. Total weight 1.2 at rate 10,000
        // adds 2 × 10,000 = 20,000, so the total becomes 75,000.
        total = sT;

        //view
        ((TextView) findViewById(R.id.text_subtotal)).setText("Rp. " + String.format("%,d", sT));
        ((TextView) findViewById(R.id.text_shipping_price)).setText(String.valueOf(shippingPrice * ((int) Math.ceil(getTotalWeight()))));
    }

    void doCheckout(Order d) {
        // Overwrites any note set by the caller, so every order posted here carries this fixed
        // text.
        d.setNote("from mobile");

        //log
        utils.l("posted order : " + d.getDealID() + ", "+ d.getQuantity() + ", "+ d.getShippingPrice() + ", "+ d.getTotalOrder() + ", "+ d.getReceiverInfo() + ", "+ d.getPaymentID() + ", "+ d.getNote() + ", "+ d.getUserID() + ", "+ d.getCouponCode());

        ArrayList<OrderDetail> orderDetail = d.getOrderDetailList();

        for(int i = 0; i < orderDetail.size(); i++) {
            utils.l("detail list : " + orderDetail.get(i).getDeal_id() + ", "+ orderDetail.get(i).getQuantity());
        }

        // Posted asynchronously; Retrofit on Android delivers both callbacks on the main thread,
        // so they can touch views and start activities.
        Call<ResponseBody> call = restManager.getOrderService().insertOrder(d);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                utils.hideDialog();

                try {
                    // errorBody() is null on a successful response, so this log line can throw;
                    // the catch keeps that from skipping the outcome handling below.
                    Log.w("INSERTORDER", "resultresponse : " + response.raw().toString() + ", " + response.errorBody().toString() + ", " + response.raw().body().toString() + ", " + response.message());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response.isSuccessful()) {
                    Toast.makeText(CartActivity.this, "Order Success !", Toast.LENGTH_SHORT).show();

                    // arahkan ke myOrders
                    Intent i = new Intent(CartActivity.this, MyOrderActivity.class);
                    // CLEAR_TOP removes activities above an existing MyOrderActivity, and finish()
                    // drops the cart screen from the back stack.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(CartActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.i("INSERTORDER", "REQUEST FAIL");
                }

                Log.d("INSERTORDER", "Response : " + response.isSuccessful() + ", " + response.message() + ", " + response.code() + ", " + call.request().url());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(CartActivity.this, "Fail to post data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }

    void getDealChild(Deal tempDeal) {
        Call<List<Deal>> call = restManager.getDealService().getDealChild(tempDeal);
        call.enqueue(new Callback<List<Deal>>() {
            @Override
            public void onResponse(Call<List<Deal>> call, Response<List<Deal>> response) {

                utils.hideDialog();
                if(response.isSuccessful()) {
                    // Row 0 is marked and persisted before the children are processed.
                    dealEntityList.get(0).setChild_called(true);
                    utils.getDaoSession().getDealEntityDao().update(dealEntityList.get(0));
                    for(int i = 0; i < response.body().size(); i++) {
                        Deal tempDeal = response.body().get(i);
                        DealEntity tempDealEntity = new DealEntity();

                        // The server's string id becomes the local Long key; insertOrReplace below
                        // overwrites a stored row with the same key instead of adding a second
                        // one.
                        tempDealEntity.setId(Long.parseLong(tempDeal.getId()));
                        tempDealEntity.setTitle(tempDeal.getTitle());

                        tempDealEntity.setDeal_sale_price(tempDeal.getSalePrice());
                        tempDealEntity.setDeal_real_price(tempDeal.getRealPrice());
                        // Children reuse the parent's image.
                        tempDealEntity.setMain_image(dealEntityList.get(0).getMain_image());
                        tempDealEntity.setType(tempDeal.getType());

                        tempDealEntity.setWeight(tempDeal.getWeight());

                        tempDealEntity.setChild_called(false);
                        // Children start with quantity 0, so they add nothing to totals or weight
                        // until their quantity changes.
                        tempDealEntity.setQuantity(0);

                        DealEntityDao dealEntityDao = utils.getDaoSession().getDealEntityDao();
                        dealEntityDao.insertOrReplace(tempDealEntity);
                        dealEntityList.add(tempDealEntity);
                    }
                    // An empty child list skips the recount and the redraw.
                    if(response.body().size() > 0 ) {
                        setCartTotal();

                        for(int i = 0; i < dealEntityList.size(); i ++) {
                            utils.l("CART : " + dealEntityList.get(i).getId() + dealEntityList.get(i).getTitle());
                        }

                        adapter.notifyDataSetChanged();
                        adapter.notifyItemInserted(dealEntityList.size());
                    }

                } else {
                    Toast.makeText(CartActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.i("GET PRODUCT BY CATEGORY", "REQUEST FAIL");
                }

                Log.d("GET PRODUCT BY CATEGORY", "Response : " + response.isSuccessful() + ", " + response.message() + ", " + response.code() + ", " + call.request().url());
            }

            @Override
            public void onFailure(Call<List<Deal>> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(CartActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }

    void getShipping() {
        Call<List<Shipping>> call = restManager.getShippingService().getShipping();
        call.enqueue(new Callback<List<Shipping>>() {
            @Override
            public void onResponse(Call<List<Shipping>> call, Response<List<Shipping>> response) {

                utils.hideDialog();
                // Runs on success and on failure, so child loading always follows the shipping
                // call; hideDialog comes first because setUpChilds may show the dialog again.
                setUpChilds();

                //fill city spinner with shipping options
                if (response.isSuccessful()) {
                    // On an unsuccessful response the spinner stays empty and shippingPrice stays
                    // 0.
                    shippingList = response.body();
                    setSpinnerCity();
                }
            }

            @Override
            public void onFailure(Call<List<Shipping>> call, Throwable t) {
                utils.hideDialog();
                setUpChilds();

                Toast.makeText(CartActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }

    public void activateCouponDiscount(Coupon coupon, final TextView couponInfo) {
        utils.showDialog("Please wait ..");
        // The server checks the coupon against the current total, shipping included.
        coupon.setTotalOrder(total);
        Call<ResultAuth> call = restManager.getCouponService().activateCouponDiscount(coupon);
        call.enqueue(new Callback<ResultAuth>() {
            @Override
            public void onResponse(Call<ResultAuth> call, Response<ResultAuth> response) {
                utils.hideDialog();

                if (response.isSuccessful()) {

                    // Green text for an accepted coupon and the theme's dark primary color
                    // otherwise; in both cases the server message is shown.
                    if(response.body().getSuccess()) {
                        couponInfo.setTextColor(Color.parseColor("#006400"));
                    }
                    else {
                        couponInfo.setTextColor(ContextCompat.getColor(CartActivity.this, R.color.colorPrimaryDark));
                    }

                    couponInfo.setText(response.body().getMessage().toString());

                } else {
                    Toast.makeText(CartActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.i("INSERTORDER", "REQUEST FAIL");
                }

                Log.d("INSERTORDER", "Response : " + response.isSuccessful() + ", " + response.message() + ", " + response.code() + ", " + call.request().url());
            }

            @Override
            public void onFailure(Call<ResultAuth> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(CartActivity.this, "Fail to post data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ", "" + t.getMessage());
            }
        });
    }

    boolean checkShippingInfo() {
        boolean complete = true;

        // Only product carts need shipping details, and other carts pass. Callers must make sure
        // the list is not empty.
        if(dealEntityList.get(0).getType().equals("product")) {
            ShippingInfo shippingInfo = Constants.temp.tempShippingInfo;
            // Each of the five fields must be non-null and non-empty; the first blank one fails
            // the check.
            if(shippingInfo.getReceiverName() == null || shippingInfo.getReceiverName().equals("")) {
                complete = false;
            }
            else if(shippingInfo.getReceiverAddress() == null || shippingInfo.getReceiverAddress().equals("")) {
                complete = false;
            }
            else if(shippingInfo.getReceiverMessage() == null || shippingInfo.getReceiverMessage().equals("")) {
                complete = false;
            }
            else if(shippingInfo.getReceiverPhone() == null || shippingInfo.getReceiverPhone().equals("")) {
                complete = false;
            }
            else if(shippingInfo.getReceiverPostCode() == null || shippingInfo.getReceiverPostCode().equals("")) {
                complete = false;
            }
        }

        return complete;
    }

    //spinner methods
    public void setSpinnerCity() {
        List<String> myArraySpinner = new ArrayList<>();
        // City names are added in list order, so spinner position i matches shippingList index i.
        for(int i = 0; i < shippingList.size(); i ++) {
            myArraySpinner.add(shippingList.get(i).getCity());
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, myArraySpinner);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(spinnerArrayAdapter);
    }

    //load child deals of the first cart item (once)
    public void setUpChilds() {
        // Loads children only once per first item. getDealChild sets and saves the flag when the
        // children arrive, so a failed request is tried again on a later visit.
        if(dealEntityList.size() > 0 && !dealEntityList.get(0).getChild_called()) {
            // getDealChild's callbacks hide this dialog.
            utils.showDialog("Please wait ..");
            Deal deal = new Deal();
            // Only the parent id is set on the request body.
            deal.setId(dealEntityList.get(0).getId().toString());

            getDealChild(deal);
        }
    }

    public void setUpSpinnerCity() {
        citySpinner = (Spinner) findViewById(R.id.spinner_city);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Relies on position matching the shippingList order built in setSpinnerCity.
                Shipping shipping = shippingList.get(position);

                shippingPrice = shipping.getPrice();
                // Recomputes the total and the shipping text with the new rate.
                setCartTotal();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //utility
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button acts like Back, and super still runs afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        Bundle bundle = new Bundle();
        bundle.putString("value", "Cart");

        // Logged each time the screen starts, not only on first creation.
        utils.addAnalyticLog("app_open", bundle);

        WebView webView = (WebView) findViewById(R.id.web_view);
        // utils.callJS runs on the layout's web view every time the screen starts.
        utils.callJS(webView);

        super.onStart();
    }
}
