/*
 * Lists the user's vouchers with title, voucher number, password, an Unused or Used status and the
 * order ID. All the rows' view buttons share one listener. It looks up the voucher by the row's
 * position, stores it in Constants.temp.tempVoucher and opens ViewVoucherActivity. The Intent
 * carries no extras, so the voucher travels only through that static field.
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
import android.widget.ImageView;
import android.widget.TextView;

import id.co.dranoto.Activity.ViewVoucherActivity;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.POJO.Voucher;

import java.util.List;

public class MyVoucherRecyclerAdapter extends RecyclerView.Adapter<MyVoucherRecyclerAdapter.CustomViewHolder> {
    private final String TAG = this.getClass().getSimpleName();

    private List<Voucher> voucherList;
    private Context context;

    public MyVoucherRecyclerAdapter(Context context, List<Voucher> voucherList) {
        this.voucherList = voucherList;
        this.context = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_voucher, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        Voucher voucher = voucherList.get(i);
        Log.d(TAG, "position : " + i + "voucher id : " + voucher.getId());

        String status = "";
        // Status 1 is "Unused" and 2 is "Used"; any other value shows empty text.
        if(voucher.getStatus() == 1){
            status = "Unused";
        }else if(voucher.getStatus() == 2){
            status = "Used";
        }

        // Number and password are shown literally, not through Html.fromHtml, so a voucher code
        // with '&' or '<' in it reads as the code to redeem.
        if (Build.VERSION.SDK_INT >= 24) {
            customViewHolder.textTitle.setText(Html.fromHtml(voucher.getTitle(), Html.FROM_HTML_MODE_LEGACY));
            customViewHolder.textNo.setText(voucher.getNo());
            customViewHolder.textPassword.setText(voucher.getPassword());
            customViewHolder.textStatus.setText(Html.fromHtml(status, Html.FROM_HTML_MODE_LEGACY));
            // The order ID must be non-null because toString is called on it directly.
            customViewHolder.textOrderID.setText(Html.fromHtml(voucher.getOrderID().toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            customViewHolder.textTitle.setText(Html.fromHtml(voucher.getTitle()));
            customViewHolder.textNo.setText(voucher.getNo());
            customViewHolder.textPassword.setText(voucher.getPassword());
            customViewHolder.textStatus.setText(Html.fromHtml(status));
            customViewHolder.textOrderID.setText(Html.fromHtml(voucher.getOrderID().toString()));
        }

        // Storing the holder as the tag lets the one listener map a tapped button back to its row.
        customViewHolder.buttonViewVoucher.setOnClickListener(clickListener);
        customViewHolder.buttonViewVoucher.setTag(customViewHolder);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomViewHolder holder = (CustomViewHolder) v.getTag();
            // The position is read from the holder at tap time rather than fixed when the row was
            // bound.
            int position = holder.getPosition();

            Voucher voucher = voucherList.get(position);
            // The voucher is stored before the activity starts, since nothing else carries it
            // there.
            Constants.temp.tempVoucher = voucher;

            Intent intent = new Intent(context, ViewVoucherActivity.class);
            context.startActivity(intent);
        }
    };

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return (null != voucherList ? voucherList.size() : 0) ;
    }

    /**
     * Looks up each row's views once per inflation and makes the view button clickable.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageDeal;
        protected TextView textTitle;
        protected TextView textStatus;
        protected TextView textNo;
        protected TextView textPassword;
        protected TextView textOrderID;
        protected Button buttonViewVoucher;

        public CustomViewHolder(View view) {
            super(view);
            textTitle = (TextView) view.findViewById(R.id.text_title);
            textStatus = (TextView) view.findViewById(R.id.text_status);
            textNo = (TextView) view.findViewById(R.id.text_no);
            textPassword = (TextView) view.findViewById(R.id.text_password);
            textOrderID = (TextView) view.findViewById(R.id.text_order_id);
            imageDeal = (ImageView) view.findViewById(R.id.image_deal);
            buttonViewVoucher = (Button) view.findViewById(R.id.button_view_voucher);
            buttonViewVoucher.setClickable(true);
        }
    }
}
