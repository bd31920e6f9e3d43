/*
 * Shows deal cards from a list of Deal objects, with no paging and no progress rows. Binding
 * builds a two-line title and formats the prices and a discount label. It shows either a pair of
 * prices or a single sale price, depending on whether a real price exists. Tapping a card puts its
 * Deal into Constants.temp.tempDeal and starts DealDetailActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.co.dranoto.Activity.DealDetailActivity;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.POJO.Deal;

import java.util.List;

public class CategoryRecyclerAdapterOld extends RecyclerView.Adapter<CategoryRecyclerAdapterOld.CustomViewHolder> {

    private List<Deal> dealList;
    private Context context;

    private final String TAG = getClass().getSimpleName();

    public CategoryRecyclerAdapterOld(Context context, List<Deal> dealList) {
        this.dealList = dealList;
        this.context = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A single view type: every entry uses the row_horizontal_deal layout.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_horizontal_deal, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    /**
     * Returns the first length characters of s, or s itself when it is shorter, null or empty.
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
        // Entries must be non-null, since this adapter has no progress-row case.
        final Deal data = dealList.get(i);
        Log.d(TAG, "position : "+i+"deal id : "+data.getId());
        // An "endrecyclerview" row is left unbound and hidden, so a recycled row shows nothing of
        // an earlier deal.
        if (!data.getTitle().equals("endrecyclerview")) {
            customViewHolder.dealWrapper.setVisibility(View.VISIBLE);

            String s =  data.getTitle();
            String space = "";
            // Titles longer than 15 characters get " ..." after the two-line title, whether or not
            // anything was cut.
            if(s.length()>15){
                space = " ...";
            }

            int discount = 0;
            if(data.getRealPrice()>0){
                // The sale price is cast to float before dividing, so the ratio keeps its
                // fraction. For example, 75000 against 100000 gives 100 - 75 = 25, and the int
                // cast then drops any fractional part.
                float cut = (100-(float) data.getSalePrice()/data.getRealPrice()*100);
                discount = (int) cut;
            }

            // Break the title at the last space within the first 25 characters
            String newTitle = data.getTitle();
            // lastIndexOf searches back from index 25. The text after that space, leading space
            // included, becomes the second line, capped at 25 characters.
            int lastSpace = newTitle.lastIndexOf(" ",25);
            if (lastSpace >= 0) {
                String newTitle1 = newTitle.substring(0,lastSpace);
                String newTitle2 = newTitle.substring(lastSpace,newTitle.length());

                newTitle = newTitle1+"\n"+getSafeSubstring(newTitle2, 25);
            }

            // OR-ing the flag adds strike-through without clearing the other paint flags.
            customViewHolder.textPriceBefore.setPaintFlags(customViewHolder.textPriceBefore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            if(Build.VERSION.SDK_INT>=24){
                customViewHolder.textTitle.setText(newTitle+space);
                customViewHolder.textPriceBefore.setText(Html.fromHtml("Rp. " + String.format("%,d",data.getRealPrice()),Html.FROM_HTML_MODE_LEGACY));
                customViewHolder.textPrice.setText(Html.fromHtml("Rp. " + String.format("%,d",data.getSalePrice()),Html.FROM_HTML_MODE_LEGACY));
                // The sale price is written twice, once beside the struck-through price and once
                // in the single-price view; the visibility rule below decides which one is seen.
                customViewHolder.textPriceSingle.setText(Html.fromHtml("Rp. " + String.format("%,d",data.getSalePrice()),Html.FROM_HTML_MODE_LEGACY));
                if(data.getRealPrice()>0){
                    // Produces a label such as "-25% Discount"; without a real price the label is
                    // "Special Discount".
                    customViewHolder.textDiscount.setText(Html.fromHtml("-"+discount+"% Discount",Html.FROM_HTML_MODE_LEGACY));
                }else{
                    customViewHolder.textDiscount.setText(Html.fromHtml("Special Discount",Html.FROM_HTML_MODE_LEGACY));
                }
            }else{
                customViewHolder.textTitle.setText(newTitle+space);
                customViewHolder.textPriceBefore.setText(Html.fromHtml("Rp. " + String.format("%,d",data.getRealPrice())));
                customViewHolder.textPrice.setText(Html.fromHtml("Rp. " + String.format("%,d",data.getSalePrice())));
                customViewHolder.textPriceSingle.setText(Html.fromHtml("Rp. " + String.format("%,d",data.getSalePrice())));
                if(data.getRealPrice()>0){
                    customViewHolder.textDiscount.setText(Html.fromHtml("-"+discount+"% Discount"));
                }else{
                    customViewHolder.textDiscount.setText(Html.fromHtml("Special Discount"));
                }
            }

            // Without a real price, only the single sale price shows; otherwise the container with
            // both prices shows. Each branch sets both views, so a reused holder is reset.
            if (data.getRealPrice()<=0){
                customViewHolder.textPriceSingle.setVisibility(View.VISIBLE);
                customViewHolder.priceContainer.setVisibility(View.GONE);
            } else {
                customViewHolder.textPriceSingle.setVisibility(View.GONE);
                customViewHolder.priceContainer.setVisibility(View.VISIBLE);
            }

            // The image file name is appended to a fixed static host, and no placeholder is set.
            Picasso.with(context)
                    .load("http://static.dealstore.example/img/" + data.getMainPhotoUrl())
                    .into(customViewHolder.imageDeal);

            // The holder tag lets the shared listener find the row's position at click time.
            customViewHolder.dealWrapper.setOnClickListener(clickListener);
            customViewHolder.dealWrapper.setTag(customViewHolder);
        } else {
            customViewHolder.dealWrapper.setVisibility(View.INVISIBLE);
        }

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CustomViewHolder viewHolder = (CustomViewHolder) view.getTag();
            int position = viewHolder.getPosition();

            Deal selected = dealList.get(position);
            // Stores the list's own Deal object, not a copy, as the shared temporary deal before
            // the detail screen starts without extras.
            Constants.temp.tempDeal=selected;

            Intent intent = new Intent(context, DealDetailActivity.class);
            context.startActivity(intent);
        }
    };

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != dealList ? dealList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView textTitle, textDiscount, textPrice,textPriceSingle, textPriceBefore;
        protected ImageView imageDeal;
        protected LinearLayout dealWrapper, priceContainer;

        public CustomViewHolder(View view) {
            super(view);
            textTitle = (TextView) view.findViewById(R.id.text_title);
            textDiscount = (TextView) view.findViewById(R.id.text_discount);
            textPrice = (TextView) view.findViewById(R.id.text_price);
            textPriceSingle = (TextView) view.findViewById(R.id.text_price_single);
            textPriceBefore = (TextView) view.findViewById(R.id.text_price_before);
            dealWrapper = (LinearLayout) view.findViewById(R.id.deal_wrapper);
            priceContainer = (LinearLayout) view.findViewById(R.id.price_container);
            imageDeal = (ImageView) view.findViewById(R.id.image_deal);

            // Every inflated row must contain deal_wrapper, because it is used here without a null
            // check.
            dealWrapper.setClickable(true);
        }
    }
}
