/*
 * Shows a list of Support records as RecyclerView rows with subject, id and a formatted creation
 * time, and hides the view button on rows whose parent is not zero. A single click listener serves
 * every row's button. It reads the holder that onBindViewHolder stored in the button's tag and
 * puts the chosen record into the shared static Constants.temp.tempSupport. It then starts
 * SupportDetailActivity with an intent that carries no extras.
 */
package id.co.dranoto.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import id.co.dranoto.Activity.SupportDetailActivity;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.POJO.Support;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SupportRecyclerAdapter extends RecyclerView.Adapter<SupportRecyclerAdapter.CustomViewHolder> {
    private final String TAG = getClass().getSimpleName();
    private List<Support> supportList;
    private Context context;
    /**
     * Shared by all rows, so it relies on onBindViewHolder having set the holder as the button's
     * tag, and it reads the row's position at click time rather than at bind time.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomViewHolder holder = (CustomViewHolder) v.getTag();
            int position = holder.getPosition();
            Support support = supportList.get(position);
            // The record reaches the next screen only through this static field, so it has to be
            // set before the activity is started.
            Constants.temp.tempSupport = support;
            Intent intent = new Intent(context, SupportDetailActivity.class);
            context.startActivity(intent);
        }
    };

    public SupportRecyclerAdapter(Context context, List<Support> supportList) {
        this.supportList = supportList;
        this.context = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_support, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        Support support = supportList.get(position);
        Log.d(TAG, "position : " + position + "support id : " + support.getId());
        // Only records whose parent is 0 keep the button; for example, a record with parent 12
        // shows no button.
        if (support.getParent() != 0) {
            holder.buttonViewSupport.setVisibility(View.GONE);
        } else {
            holder.buttonViewSupport.setVisibility(View.VISIBLE);
        }
        // A reply may have no subject; it then shows an empty title.
        String subject = support.getSubject() != null ? support.getSubject() : "";
        // Html.fromHtml with a flags argument exists only from API 24, so older devices use the
        // one-argument form; both branches set the same three texts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.textTitle.setText(Html.fromHtml(subject, Html.FROM_HTML_MODE_LEGACY));
            holder.textSupportID.setText(Html.fromHtml(support.getId().toString(), Html.FROM_HTML_MODE_LEGACY));
            // The creation time is turned into text and parsed as a long count of seconds, so a
            // non-numeric value throws NumberFormatException during binding.
            holder.textDate.setText(Html.fromHtml(getDate(Long.parseLong(support.getCreatedTime().toString())), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.textTitle.setText(Html.fromHtml(subject));
            holder.textSupportID.setText(Html.fromHtml(support.getId().toString()));
            holder.textDate.setText(Html.fromHtml(getDate(Long.parseLong(support.getCreatedTime().toString()))));
        }
        holder.buttonViewSupport.setOnClickListener(clickListener);
        // The shared listener recovers the row from this tag, so it must point at the holder being
        // bound.
        holder.buttonViewSupport.setTag(holder);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (null != supportList ? supportList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView textTitle;
        protected TextView textSupportID;
        protected TextView textDate;
        protected Button buttonViewSupport;

        public CustomViewHolder(View view) {
            super(view);
            this.textTitle = (TextView) view.findViewById(R.id.text_title);
            this.textSupportID = (TextView) view.findViewById(R.id.text_support_id);
            this.textDate = (TextView) view.findViewById(R.id.text_date);
            this.buttonViewSupport = (Button) view.findViewById(R.id.button_view_support);
            this.buttonViewSupport.setClickable(true);
        }
    }


    // timeStamp is in seconds
    private String getDate(long timeStamp) {

        Calendar c =Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        c.add(Calendar.MILLISECOND, tz.getOffset(c.getTimeInMillis()));
        // Formats in the device's default time zone as day, full month name, year and 24-hour
        // time, with dashes between the date parts.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy HH:mm:ss");
        // Converts seconds to the milliseconds Date expects; for example, a timeStamp of 1000
        // becomes 1000000 ms.
        Date currenTimeZone = new Date(timeStamp * 1000);
        return sdf.format(currenTimeZone);
    }
}
