/*
 * Shows deals as cards in a list, with a title split over two lines, a struck-through original
 * price, the sale price, a discount percent and a photo loaded by Picasso. All cards share one
 * click listener. Each card carries its holder as a tag, so a click can find the row's position,
 * store that Deal in Constants.temp.tempDeal and open DealDetailActivity. The list is held by
 * reference, so the caller's later changes to it show up once the adapter is notified.
 */
package id.co.dranoto.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.co.dranoto.Activity.DealDetailActivity;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.POJO.Deal;

import java.util.List;

public class HomeDealRecyclerAdapter extends RecyclerView.Adapter<HomeDealRecyclerAdapter.CustomViewHolder> {
    private final String TAG = this.getClass().getSimpleName();

    private List<Deal> dealList;
    private Context context;

    /**
     * Neither argument is checked; a null list simply gives zero rows.
     */
    public HomeDealRecyclerAdapter(Context context, List<Deal> dealList) {
        this.dealList = dealList;
        this.context = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_horizontal_deal, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    /**
     * Cuts a string to its first maxLength characters when it is at least that long; null, empty
     * or shorter strings come back unchanged. For example, 30 characters with maxLength 25 return
     * the first 25.
     */
    public String getSafeSubstring(String string, int maxLength) {
        if (!TextUtils.isEmpty(string)) {
            if (string.length() >= maxLength) {
                return string.substring(0, maxLength);
            }
        }
        return string;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        Deal deal = dealList.get(i);
        Log.d(TAG, "position : " + i + "deal id : " + deal.getId());
        // A row whose title is "endrecyclerview" is left unbound and hidden, so a recycled row
        // shows nothing of an earlier deal. The title must be non-null here.
        if(!deal.getTitle().equals("endrecyclerview")) {
            customViewHolder.dealWrapper.setVisibility(View.VISIBLE);
            String finishing = "";
            // The ellipsis depends only on the full title's length, so any title over 15
            // characters gets " ..." even when nothing was cut off.
            if (deal.getTitle().length() > 15) {
                finishing = " ...";
            }

            int discount = 0;
            // This guard keeps a zero real price out of the divisor, so discount stays 0 for
            // prices of 0 or less. For example, sale 75,000 and real 100,000 give 100 - 75 = 25.
            // Integer division truncates, so 33.3 becomes 33.
            if (deal.getRealPrice() > 0) {
                // Multiplying by 100L makes the product a long, so large rupiah prices times 100
                // do not overflow int.
                discount = (int) ((deal.getRealPrice() - deal.getSalePrice()) * 100L / deal.getRealPrice());
            }

            String tempTitle = deal.getTitle();
            // Searches backward from index 25 for a space, so the first line holds at most 25
            // characters.
            int lastSpace = tempTitle.lastIndexOf(" ", 25);
            String title;
            if (lastSpace < 0) {
                // no space to break the title at
                title = tempTitle;
            } else {
                // The second line starts with the space itself and is capped at 25 characters. For
                // example, a 40-character title whose last space at or before index 25 is at index
                // 20 gives characters 0 to 19, a newline, then the remaining 20 characters with
                // their leading space.
                title = tempTitle.substring(0, lastSpace) + "\n" + getSafeSubstring(tempTitle.substring(lastSpace, tempTitle.length()),25);
            }

            // OR-ing keeps the view's other paint flags while striking through the original price.
            customViewHolder.textPriceBefore.setPaintFlags(customViewHolder.textPriceBefore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            if (Build.VERSION.SDK_INT >= 24) {
                customViewHolder.textTitle.setText(title + finishing);
                // "%,d" groups digits by the default locale, so 1500000 becomes "Rp. 1,500,000" in
                // an English locale.
                customViewHolder.textPriceBefore.setText(Html.fromHtml("Rp. " + String.format("%,d", deal.getRealPrice()), Html.FROM_HTML_MODE_LEGACY));
                customViewHolder.textPrice.setText(Html.fromHtml("Rp. " + String.format("%,d", deal.getSalePrice()), Html.FROM_HTML_MODE_LEGACY));
                if (deal.getRealPrice() > 0) {
                    customViewHolder.textDiscount.setText(Html.fromHtml(discount + "", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    // A real price of 0 or less shows "-" instead of a percentage.
                    customViewHolder.textDiscount.setText(Html.fromHtml("-"));
                }
            } else {
                customViewHolder.textTitle.setText(title + finishing);
                customViewHolder.textPriceBefore.setText(Html.fromHtml("Rp. " + String.format("%,d", deal.getRealPrice())));
                customViewHolder.textPrice.setText(Html.fromHtml("Rp. " + String.format("%,d", deal.getSalePrice())));
                if (deal.getRealPrice() > 0) {
                    customViewHolder.textDiscount.setText(Html.fromHtml(discount + ""));
                } else {
                    customViewHolder.textDiscount.setText(Html.fromHtml("-"));
                }
            }
            // The deal's photo path is appended to a fixed image base URL, and Picasso loads it
            // asynchronously into the row.
            Picasso.with(context)
                    .load("http://static.deals.example/img/" + deal.getMainPhotoUrl())
                    .into(customViewHolder.imageDeal);

            // The holder in the tag lets the shared listener read the row's position when tapped,
            // not when bound.
            customViewHolder.dealWrapper.setOnClickListener(clickListener);
            customViewHolder.dealWrapper.setTag(customViewHolder);
        } else {
            // INVISIBLE keeps the row's space in the list, unlike GONE.
            customViewHolder.dealWrapper.setVisibility(View.INVISIBLE);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomViewHolder holder = (CustomViewHolder) v.getTag();
            int position = holder.getPosition();

            Deal deal = dealList.get(position);
            // The deal reaches the next screen only through this static holder, since the Intent
            // carries no extras.
            Constants.temp.tempDeal = deal;

            Intent intent = new Intent(context, DealDetailActivity.class);
            context.startActivity(intent);
        }
    };

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return (null != dealList ? dealList.size() : 0) ;
    }

    /**
     * Looks up each card's views once per inflated row and makes the wrapper clickable so it
     * receives taps.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageDeal;
        protected TextView textTitle;
        protected TextView textDiscount;
        protected TextView textPrice;
        protected TextView textPriceBefore;
        protected ConstraintLayout dealWrapper;
        protected TextView textPercent;

        public CustomViewHolder(View view) {
            super(view);
            textTitle = (TextView) view.findViewById(R.id.text_title);
            textDiscount = (TextView) view.findViewById(R.id.text_discount);
            textPrice = (TextView) view.findViewById(R.id.text_price);
            textPriceBefore = (TextView) view.findViewById(R.id.text_price_before);
            dealWrapper = (ConstraintLayout) view.findViewById(R.id.deal_wrapper);
            textPercent = (TextView) view.findViewById(R.id.text_percent);
            imageDeal = (ImageView) view.findViewById(R.id.image_deal);
            dealWrapper.setClickable(true);
        }
    }
}
