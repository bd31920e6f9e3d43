/*
 * Shows deal rows that page in on scroll: a null entry in the list is drawn as a progress spinner
 * row, and any other entry as a deal card. The constructor adds a scroll listener. When the last
 * visible row comes within visibleThreshold of the end, it calls the registered OnLoadMoreListener
 * and sets loading, which blocks further calls until the owner calls setLoaded. Binding builds a
 * two-line title, the prices and a whole-number discount. Tapping a card puts its Deal into
 * Constants.temp.tempDeal and opens DealDetailActivity.
 */
package id.co.dranoto.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.co.dranoto.Activity.DealDetailActivity;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.POJO.Deal;

import java.util.List;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.CustomViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private List<Deal> dealList;
    private Context context;
    /**
     * Both values are refreshed from the layout manager on every scroll event.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * How close to the end, in rows, the last visible row must be to trigger a load. With 10
     * items, scrolling to position 9 gives 10 <= 9 + 1, so a load fires.
     */
    private int visibleThreshold = 1;
    /**
     * True from a triggered load until setLoaded; it keeps onLoadMore from firing again on each
     * later scroll event.
     */
    private boolean loading = false;
    private OnLoadMoreListener onLoadMoreListener;

    private final String TAG = getClass().getSimpleName();

    public CategoryRecyclerAdapter(Context context, List<Deal> dealList, RecyclerView recyclerView) {
        this.dealList = dealList;
        this.context = context;

        // Paging works only if a LinearLayoutManager is set on the RecyclerView before this
        // constructor runs; otherwise no scroll listener is added.
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager){
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if(!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)){
                        if(onLoadMoreListener != null){
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so paging stays off until
                        // setLoaded is called.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * The owner calls this after appending the next page, which re-arms the scroll trigger.
     */
    public void setLoaded(){
        loading = false;
    }

    @Override
    public int getItemViewType(int i) {
        // A null entry marks the place for the loading spinner.
        return dealList.get(i) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CustomViewHolder viewHolder;
        // Both kinds use the same holder class. Views missing from the inflated layout stay null,
        // and binding checks progressBar to tell the kinds apart.
        if(i == VIEW_ITEM){
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_horizontal_deal, null);
            viewHolder = new CustomViewHolder(v);
        }else{
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_progress, null);
            viewHolder = new CustomViewHolder(v);
        }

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
        // A holder without a progress bar is a deal row.
        if(customViewHolder.progressBar == null){
            final Deal data = dealList.get(i);
            Log.d(TAG, "position : "+i+"deal id : "+data.getId());
            // An "endrecyclerview" row is left unbound and hidden, so a recycled row shows nothing
            // of an earlier deal.
            if (!data.getTitle().equals("endrecyclerview")) {
                customViewHolder.dealWrapper.setVisibility(View.VISIBLE);

                String s = data.getTitle();
                String space = "";
                // Titles longer than 15 characters get " ..." after the two-line title built
                // below, whether or not anything was cut.
                if(s.length()>15){
                    space = " ...";
                }

                int discount = 0;
                if (data.getRealPrice() > 0) {
                    // Integer division truncates the fraction. A sale price of 75000 against
                    // 100000 gives 25. The guard above avoids dividing by zero.
                    discount = (int) ((data.getRealPrice() - data.getSalePrice()) * 100L / data.getRealPrice());

                }

                // Break the title at the last space within the first 25 characters
                String newTitle = data.getTitle();
                // lastIndexOf searches back from index 25. For "aaaa bbbb cccc dddd eeee ffff
                // gggg" it picks the space at 24, so the first line is "aaaa bbbb cccc dddd eeee"
                // and the second is " ffff gggg", which keeps its leading space and is capped at
                // 25 characters. A title with no such space stays on one line.
                int lastSpace = newTitle.lastIndexOf(" ", 25);
                if (lastSpace >= 0) {
                    String newTitle1 = newTitle.substring(0, lastSpace);
                    String newTitle2 = newTitle.substring(lastSpace, newTitle.length());

                    newTitle = newTitle1 + "\n" + getSafeSubstring(newTitle2, 25);
                }

                // OR-ing the flag adds strike-through without clearing the other paint flags.
                customViewHolder.textPriceBefore.setPaintFlags(customViewHolder.textPriceBefore.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Shown again on a reused row; the rule below hides it without a real price.
                customViewHolder.textPriceBefore.setVisibility(View.VISIBLE);

                // API 24 and later use the two-argument fromHtml in legacy mode. "%,d" groups
                // digits by the default locale, so 100000 shows as "Rp. 100,000" in an English
                // locale.
                if(Build.VERSION.SDK_INT>=24){
                    customViewHolder.textTitle.setText(newTitle + space);
                    customViewHolder.textPriceBefore.setText(Html.fromHtml("Rp. " + String.format("%,d",data.getRealPrice()),Html.FROM_HTML_MODE_LEGACY));
                    customViewHolder.textPrice.setText(Html.fromHtml("Rp. " + String.format("%,d",data.getSalePrice()),Html.FROM_HTML_MODE_LEGACY));
                    if (data.getRealPrice() > 0){
                        // Only the number is written; no percent sign is added here.
                        customViewHolder.textDiscount.setText(Html.fromHtml(""+discount,Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        // Without a real price, the struck-through price is removed and the
                        // discount reads "-".
                        customViewHolder.textPriceBefore.setVisibility(View.GONE);
                        customViewHolder.textDiscount.setText(Html.fromHtml("-"));
                    }
                }else{
                    customViewHolder.textTitle.setText(newTitle + space);
                    customViewHolder.textPriceBefore.setText(Html.fromHtml("Rp. " + String.format("%,d",data.getRealPrice())));
                    customViewHolder.textPrice.setText(Html.fromHtml("Rp. " + String.format("%,d",data.getSalePrice())));
                    if (data.getRealPrice() > 0){
                        customViewHolder.textDiscount.setText(Html.fromHtml(""+discount));
                    } else {
                        customViewHolder.textPriceBefore.setVisibility(View.GONE);
                        customViewHolder.textDiscount.setText(Html.fromHtml("-"));
                    }
                }


                // The image file name is appended to a fixed static host, and no placeholder is
                // set.
                Picasso.with(context)
                        .load("http://static.dealstore.example/img/" + data.getMainPhotoUrl())
                        .into(customViewHolder.imageDeal);

                // The holder tag lets the shared listener find the row's position at click time.
                customViewHolder.dealWrapper.setOnClickListener(clickListener);
                customViewHolder.dealWrapper.setTag(customViewHolder);
            } else {
                customViewHolder.dealWrapper.setVisibility(View.INVISIBLE);
            }
        }else{
            // A progress row only needs its spinner set to indeterminate.
            customViewHolder.progressBar.setIndeterminate(true);
        }

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CustomViewHolder viewHolder = (CustomViewHolder) view.getTag();
            int position = viewHolder.getPosition();

            Deal selected = dealList.get(position);
            // Stores the list's own Deal object, not a copy, as the shared temporary deal; the
            // detail screen then starts without extras.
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
        protected TextView textTitle, textDiscount, textPrice, textPriceBefore,textPercent;
        protected ImageView imageDeal;
        protected ProgressBar progressBar;
        protected ConstraintLayout dealWrapper;

        public CustomViewHolder(View view) {
            super(view);
            textTitle = (TextView) view.findViewById(R.id.text_title);
            textDiscount = (TextView) view.findViewById(R.id.text_discount);
            textPrice = (TextView) view.findViewById(R.id.text_price);
            textPriceBefore = (TextView) view.findViewById(R.id.text_price_before);
            dealWrapper = (ConstraintLayout) view.findViewById(R.id.deal_wrapper);
            textPercent = (TextView) view.findViewById(R.id.text_percent);
            imageDeal = (ImageView) view.findViewById(R.id.image_deal);

            // Skipped when the inflated layout has no deal_wrapper.
            if (dealWrapper != null) {
                dealWrapper.setClickable(true);
            }
            // onBindViewHolder treats a holder as a progress row exactly when this lookup found a
            // view.
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The scroll listener reads this field on each event, so it may be set after construction.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener){
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
