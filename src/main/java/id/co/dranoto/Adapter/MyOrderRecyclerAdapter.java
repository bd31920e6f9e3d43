/*
 * Lists the user's orders, each row showing title, total in rupiah, order ID, a paid or unpaid
 * status and the payment method, plus an image with the logo as placeholder. Every row's pay
 * button shares one listener, which finds the order through the holder stored as the button's tag.
 * The payment ID decides what a tap does: ID 1 opens ConfirmationActivity, ID 7 pays through the
 * hosting MyOrderActivity, and anything else only shows a toast. In both handled cases the order
 * is passed on through Constants.temp.tempOrder.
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
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import id.co.dranoto.Activity.ConfirmationActivity;
import id.co.dranoto.Activity.MyOrderActivity;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.POJO.Order;

import java.util.List;

public class MyOrderRecyclerAdapter extends RecyclerView.Adapter<MyOrderRecyclerAdapter.CustomViewHolder> {
    private final String TAG = this.getClass().getSimpleName();

    private List<Order> orderList;
    private Context context;

    public MyOrderRecyclerAdapter(Context context, List<Order> orderList) {
        this.orderList = orderList;
        this.context = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_my_order, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        Order order = orderList.get(i);
        Log.d(TAG, "position : " + i + "order id : " + order.getId());

        String status = "";
        String paymentType = "";
        // Status 0 maps to "Unpaid" and 1 to "Paid"; any other value leaves the status text empty.
        if(order.getStatus() == 0){
            status = "Unpaid";
        }else if(order.getStatus() == 1){
            status = "Paid";
        }
        // IDs 1, 4 and 7 get transfer, credit card and wallet labels; the ifs are independent but
        // only one ID can match, and any other ID shows an empty label.
        if(order.getPaymentID() == 1){
            paymentType = "Transfer ATM";
        }if(order.getPaymentID() == 4){
            paymentType = "Credit Card";
        }
        if(order.getPaymentID() == 7){
            paymentType = "Wallet Balance";
        }

        if (Build.VERSION.SDK_INT >= 24) {
            customViewHolder.textPaymentType.setText(Html.fromHtml(paymentType, Html.FROM_HTML_MODE_LEGACY));
            customViewHolder.textTitle.setText(Html.fromHtml(order.getTitle(), Html.FROM_HTML_MODE_LEGACY));
            // Totals use locale digit grouping, so 250000 becomes "Rp. 250,000" in an English
            // locale.
            customViewHolder.textPrice.setText(Html.fromHtml("Rp. " + String.format("%,d", order.getTotalOrder()), Html.FROM_HTML_MODE_LEGACY));
            customViewHolder.textStatus.setText(Html.fromHtml(status, Html.FROM_HTML_MODE_LEGACY));
            // The order ID must be non-null, since toString is called on it directly.
            customViewHolder.textOrderID.setText(Html.fromHtml(order.getId().toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            customViewHolder.textPaymentType.setText(Html.fromHtml(paymentType));
            customViewHolder.textTitle.setText(Html.fromHtml(order.getTitle()));
            customViewHolder.textPrice.setText(Html.fromHtml("Rp. " + String.format("%,d", order.getTotalOrder())));
            customViewHolder.textStatus.setText(Html.fromHtml(status));
            customViewHolder.textOrderID.setText(Html.fromHtml(order.getId().toString()));
        }

        Picasso.with(context)
                .load("http://static.deals.example/img/" + order.getMainImage())
                .placeholder(R.drawable.logo)
                .into(customViewHolder.imageDeal);

        // The holder goes in the tag so the shared listener can map a tapped button back to its
        // row.
        customViewHolder.buttonPay.setOnClickListener(clickListener);
        customViewHolder.buttonPay.setTag(customViewHolder);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomViewHolder holder = (CustomViewHolder) v.getTag();
            int position = holder.getPosition();
            Order order = orderList.get(position);
            // Only payment IDs 1 and 7 lead anywhere; ID 4, though labelled, falls through to the
            // toast like any unknown ID.
            if (order.getPaymentID() == 1){
                Constants.temp.tempOrder = order;
                // send to confirmation activity
                Intent intent = new Intent(context, ConfirmationActivity.class);
                context.startActivity(intent);
            }else if(order.getPaymentID() == 7){
                // The order is stored before the call, and the context must be a MyOrderActivity
                // or the cast throws ClassCastException.
                Constants.temp.tempOrder = order;
                ((MyOrderActivity)context).payOrderBalance();
            }else{
                Toast.makeText(context, "Payment option not available yet", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return (null != orderList ? orderList.size() : 0) ;
    }

    /**
     * Looks up each row's views once per inflation and makes the pay button clickable.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView imageDeal;
        protected TextView textTitle;
        protected TextView textStatus;
        protected TextView textPrice;
        protected TextView textPaymentType;
        protected TextView textOrderID;
        protected Button buttonPay;

        public CustomViewHolder(View view) {
            super(view);
            textPaymentType = (TextView) view.findViewById(R.id.text_payment_type);
            textTitle = (TextView) view.findViewById(R.id.text_title);
            textPrice = (TextView) view.findViewById(R.id.text_price);
            textStatus = (TextView) view.findViewById(R.id.text_status);
            textOrderID = (TextView) view.findViewById(R.id.text_order_id);
            imageDeal = (ImageView) view.findViewById(R.id.image_deal);
            buttonPay = (Button) view.findViewById(R.id.button_pay);
            buttonPay.setClickable(true);
        }
    }
}
