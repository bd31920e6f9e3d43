/*
 * Shows the cart's stored deal entities as rows and lets the user open, remove or change the
 * quantity of each one. onBindViewHolder fills a row and attaches one shared click listener to its
 * buttons and title, tagging each with the row's holder. The listener changes the entity through
 * the greenDAO session that Utils provides. It then passes the list to the owning CartActivity,
 * asks it to recompute the total and rebinds every row. The context must be a CartActivity,
 * because both binding and clicks cast it to one.
 */
package id.co.dranoto.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.co.dranoto.Activity.CartActivity;
import id.co.dranoto.Activity.DealDetailActivity;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.greendao.db.DealEntity;
import id.co.dranoto.greendao.db.DealEntityDao;

import java.util.List;

public class CartRecyclerAdapter extends RecyclerView.Adapter<CartRecyclerAdapter.CustomViewHolder> {

    /**
     * Log tag, set to the adapter's runtime simple class name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Rows in display order; after a removal this list is replaced by a fresh loadAll from the
     * DAO.
     */
    private List<DealEntity> dealList;
    private Context context;
    /**
     * Provides both the debug logger and the DAO session used for every update and delete.
     */
    private Utils utils;

    public CartRecyclerAdapter(Context context, List<DealEntity> dealList) {
        this.dealList = dealList;
        this.context = context;
        this.utils = new Utils(context);

        // Logs the id, title and image name of each entity, so the list must be non-null here even
        // though getItemCount accepts null.
        for (int i=0; i<dealList.size(); i++){
            utils.l("CARTRECYCLER : "+dealList.get(i).getId()+dealList.get(i).getTitle()+dealList.get(i).getMain_image());
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the row_cart layout; the adapter has a single view type.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_cart, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    /**
     * Returns the first length characters of s, or s itself when it is shorter, null or empty; for
     * example ("discount", 4) gives "disc".
     */
    public String getSafeSubstring(String s, int length) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        if (s.length() >= length) {
            return s.substring(0, length);
        }
        return s;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final DealEntity data = dealList.get(i);
        Log.d(TAG, "position : "+i+"deal id : "+data.getId());
        // When there is more than one row, the first row gets quantity 0, and that is persisted on
        // every bind of position 0, after which the cart total is recomputed. Its quantity
        // controls and prices are hidden while keeping their space; any other row shows them.
        if(i == 0 && dealList.size() > 1){
            data.setQuantity(0);
            utils.getDaoSession().getDealEntityDao().update(data);
            customViewHolder.layoutQuantity.setVisibility(View.INVISIBLE);
            customViewHolder.textSalePrice.setVisibility(View.INVISIBLE);
            customViewHolder.textPriceBefore.setVisibility(View.INVISIBLE);
            ((CartActivity) context).setCartTotal();
        } else {
            customViewHolder.layoutQuantity.setVisibility(View.VISIBLE);
            customViewHolder.textSalePrice.setVisibility(View.VISIBLE);
            customViewHolder.textPriceBefore.setVisibility(View.VISIBLE);
        }
        // Rows titled "endrecyclerview" are skipped here: no text, image or listeners are set for
        // them.
        if (!data.getTitle().equals("endrecyclerview")) {
            // OR-ing the flag adds strike-through to the pre-sale price and keeps the paint flags
            // already set.
            customViewHolder.textPriceBefore.setPaintFlags(customViewHolder.textPriceBefore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // API 24 and later use the two-argument fromHtml in legacy mode, and older versions
            // use the one-argument form. "%,d" groups digits by the default locale, so 150000
            // becomes "Rp. 150,000" in an English locale.
            if(Build.VERSION.SDK_INT>=24){
                customViewHolder.textTitle.setText(Html.fromHtml(data.getTitle(),Html.FROM_HTML_MODE_LEGACY));
                customViewHolder.textPriceBefore.setText(Html.fromHtml("Rp. " + String.format("%,d", data.getDeal_real_price()),Html.FROM_HTML_MODE_LEGACY));
                // The sale price is written only when one is present.
                if(data.getDeal_sale_price() != null){
                    customViewHolder.textSalePrice.setText(Html.fromHtml("Rp. " + String.format("%,d", data.getDeal_sale_price()),Html.FROM_HTML_MODE_LEGACY));
                }
            }else{
                customViewHolder.textTitle.setText(Html.fromHtml(data.getTitle()));
                customViewHolder.textPriceBefore.setText(Html.fromHtml("Rp. " + String.format("%,d", data.getDeal_real_price())));
                if(data.getDeal_sale_price() != null) {
                    customViewHolder.textSalePrice.setText(Html.fromHtml("Rp. " + String.format("%,d", data.getDeal_sale_price())));
                }
            }

            // A real price of zero or less removes the pre-sale price from the layout. The
            // visibility reset at the top of this method shows it again when the holder is reused.
            if(data.getDeal_real_price() <= 0){
                customViewHolder.textPriceBefore.setVisibility(View.GONE);

            }
            // The quantity is an object, so its text comes from toString.
            customViewHolder.textQuantity.setText(data.getQuantity().toString());

            // Loads the image named by main_image from a fixed static host and shows the logo
            // drawable until it arrives.
            Picasso.with(context)
                    .load("http://static.dealstore.example/img/" + data.getMain_image())
                    .placeholder(R.drawable.logo)
                    .into(customViewHolder.imageDeal);

            // Each view stores its holder as the tag, so the shared listener reads the row's
            // position at click time rather than a position captured at bind.
            customViewHolder.buttonRemove.setOnClickListener(clickListener);
            customViewHolder.buttonRemove.setTag(customViewHolder);
            customViewHolder.buttonPlus.setOnClickListener(clickListener);
            customViewHolder.buttonPlus.setTag(customViewHolder);
            customViewHolder.buttonMin.setOnClickListener(clickListener);
            customViewHolder.buttonMin.setTag(customViewHolder);
            customViewHolder.textTitle.setOnClickListener(clickListener);
            customViewHolder.textTitle.setTag(customViewHolder);
        }

    }

    /**
     * One listener serves every row and picks the action from the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CustomViewHolder viewHolder = (CustomViewHolder) view.getTag();
            // getPosition gives the holder's current position, which is used to fetch the entity
            // from dealList.
            int position = viewHolder.getPosition();

            DealEntity data = dealList.get(position);

            if (view.getId() == R.id.text_title) {
                // The detail screen gets no extras. Instead, the entity's fields are copied into
                // the shared Constants.temp.tempDeal object before the screen starts.
                Intent intent = new Intent(context, DealDetailActivity.class);
                Constants.temp.tempDeal.setId(data.getId().toString());
                Constants.temp.tempDeal.setMainPhotoUrl(data.getMain_image());
                Constants.temp.tempDeal.setTitle(data.getTitle());
                Constants.temp.tempDeal.setCategoryId(data.getCategory_id());
                Constants.temp.tempDeal.setDetail(data.getDetail());
                Constants.temp.tempDeal.setBriefIntroduction(data.getBrief_introduction());
                Constants.temp.tempDeal.setRealPrice(data.getDeal_real_price());
                Constants.temp.tempDeal.setSalePrice(data.getDeal_sale_price());
                context.startActivity(intent);
            } else if (view.getId() == R.id.button_remove) {
                DealEntityDao dealEntityDao = utils.getDaoSession().getDealEntityDao();
                // After the delete, the whole cart is reloaded from the DAO so that dealList
                // matches storage.
                dealEntityDao.delete(data);

                dealList = utils.getDaoSession().getDealEntityDao().loadAll();
            } else if (view.getId() == R.id.button_plus) {
                // Each tap adds one and writes the entity back at once.
                data.setQuantity(data.getQuantity()+1);
                utils.getDaoSession().getDealEntityDao().update(data);
            } else if (view.getId() == R.id.button_min) {
                // Quantity stops at zero: 1 becomes 0, while 0 stays 0 and is not written.
                if(data.getQuantity() >= 1) {
                    data.setQuantity(data.getQuantity() - 1);
                    utils.getDaoSession().getDealEntityDao().update(data);
                }
            }
            ((CartActivity) context).setDealEntityList(dealList);
            ((CartActivity) context).setCartTotal();
            // This runs after every branch, the title tap included. The activity has already
            // received the list and recomputed the total, and the full rebind also reruns the
            // position-0 rule in onBindViewHolder.
            CartRecyclerAdapter.this.notifyDataSetChanged();
        }
    };

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != dealList ? dealList.size() : 0);
    }

    /**
     * Looks up the row_cart views once per holder so that each bind reuses them.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView textTitle, textSalePrice, textPriceBefore, textQuantity;
        protected ImageView imageDeal;
        protected LinearLayout layoutQuantity;
        protected Button buttonRemove, buttonPlus, buttonMin;

        public CustomViewHolder(View view) {
            super(view);

            layoutQuantity = (LinearLayout) view.findViewById(R.id.layout_quantity);
            textTitle = (TextView) view.findViewById(R.id.text_title);
            // The title opens the deal detail screen through the shared listener.
            textTitle.setClickable(true);
            textSalePrice = (TextView) view.findViewById(R.id.text_sale_price);
            textPriceBefore = (TextView) view.findViewById(R.id.text_price_before);
            textQuantity = (TextView) view.findViewById(R.id.text_quantity);
            imageDeal = (ImageView) view.findViewById(R.id.image_deal);

            buttonRemove = (Button) view.findViewById(R.id.button_remove);
            // The remove, plus and minus buttons all feed the same listener, which tells them
            // apart by id.
            buttonRemove.setClickable(true);
            buttonPlus = (Button) view.findViewById(R.id.button_plus);
            buttonPlus.setClickable(true);
            buttonMin = (Button) view.findViewById(R.id.button_min);
            buttonMin.setClickable(true);
        }
    }
}
