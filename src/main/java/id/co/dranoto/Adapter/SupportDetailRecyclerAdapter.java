/*
 * Shows a support ticket thread: a root message with parent 0 shows its subject and support ID,
 * and replies hide both. Alignment marks who wrote each message. Binding a root records its
 * creator in userParent, and any message by another user is then aligned to the end. Only a root
 * sets userParent and the value persists across binds, so a reply's alignment depends on the last
 * root bound before it, which is 0 until one is. Creation times arrive as Unix seconds and are
 * shown in the device's time zone and locale.
 */
package id.co.dranoto.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import id.co.dranoto.R;
import id.co.dranoto.Retrofit.POJO.Support;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SupportDetailRecyclerAdapter extends RecyclerView.Adapter<SupportDetailRecyclerAdapter.CustomViewHolder> {
    private final String TAG = this.getClass().getSimpleName();

    private List<Support> supportList;
    private Context context;
    /**
     * Creator ID of the most recently bound root message; starts at 0.
     */
    private int userParent;

    public SupportDetailRecyclerAdapter(Context context, List<Support> supportList) {
        this.supportList = supportList;
        this.context = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_support_detail, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        Support support = supportList.get(i);
        Log.d(TAG, "position : " + i + "support id : " + support.getId());

        if(support.getParent() == 0) {
            // Example: a root created by user 12 sets this to 12, so a later reply by 12 is
            // start-aligned and one by user 5 is end-aligned.
            userParent = support.getCreatedBy();
        }
        // setTextAlignment needs API 17 (JELLY_BEAN_MR1), so older devices keep the layout's
        // alignment. The root's author is aligned to the start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(support.getCreatedBy() != userParent) {
                customViewHolder.textTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                customViewHolder.textContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                customViewHolder.textDate.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            } else {
                customViewHolder.textTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                customViewHolder.textContent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                customViewHolder.textDate.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
        }

        // Replies hide the support ID row and the subject; a root shows them.
        if(support.getParent() != 0){
            customViewHolder.layoutSupportID.setVisibility(View.GONE);
            customViewHolder.textTitle.setVisibility(View.GONE);
        } else {
            customViewHolder.layoutSupportID.setVisibility(View.VISIBLE);
            customViewHolder.textTitle.setVisibility(View.VISIBLE);
        }

        if (Build.VERSION.SDK_INT >= 24) {
            // The subject may be null; the title's text is then left as it was.
            if(support.getSubject() != null) {
                customViewHolder.textTitle.setText(Html.fromHtml(support.getSubject(), Html.FROM_HTML_MODE_LEGACY));
            }
            customViewHolder.textSupportID.setText(Html.fromHtml(support.getId().toString(), Html.FROM_HTML_MODE_LEGACY));
            // The created time goes through toString and parseLong, so it must be a whole number
            // of seconds or a NumberFormatException is thrown.
            customViewHolder.textDate.setText(Html.fromHtml(getDate(Long.parseLong(support.getCreatedTime().toString())), Html.FROM_HTML_MODE_LEGACY));
            customViewHolder.textContent.setText(Html.fromHtml(support.getContent()));
        } else {
            if(support.getSubject() != null) {
                customViewHolder.textTitle.setText(Html.fromHtml(support.getSubject()));
            }
            customViewHolder.textSupportID.setText(Html.fromHtml(support.getId().toString()));
            customViewHolder.textDate.setText(Html.fromHtml(getDate(Long.parseLong(support.getCreatedTime().toString()))));
            customViewHolder.textContent.setText(Html.fromHtml(support.getContent()));
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomViewHolder holder = (CustomViewHolder) v.getTag();
            int position = holder.getPosition();

            Support support = supportList.get(position);
        }
    };


//    convert unix time
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
        // MMMM gives the full month name in the default locale, HH a 24-hour clock, and the
        // formatter uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy HH:mm:ss");
        // Seconds become milliseconds in long arithmetic, so 1,500,000,000 becomes
        // 1,500,000,000,000.
        Date currenTimeZone = new Date(time * 1000);
        return sdf.format(currenTimeZone);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return (null != supportList ? supportList.size() : 0) ;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView textTitle;
        protected TextView textSupportID;
        protected TextView textDate;
        protected TextView textContent;
        protected RelativeLayout layoutSupportID;

        /**
         * Looks up each row's views once per inflation; no click handling is set up here.
         */
        public CustomViewHolder(View view) {
            super(view);
            textTitle = (TextView) view.findViewById(R.id.text_title);
            textSupportID = (TextView) view.findViewById(R.id.text_support_id);
            textDate = (TextView) view.findViewById(R.id.text_date);
            textContent = (TextView) view.findViewById(R.id.text_content);
            layoutSupportID = (RelativeLayout) view.findViewById(R.id.layout_support_id);
        }
    }
}
