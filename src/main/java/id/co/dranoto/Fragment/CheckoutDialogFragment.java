/*
 * Inflates a checkout dialog with a payment spinner, a coupon field and three buttons, and
 * forwards the user's actions to the hosting activity. That activity must be a CartActivity,
 * because both forwarding handlers cast getActivity() to it. Checking a coupon builds a Coupon
 * from the typed code and the id of the first stored user row, then lets CartActivity write its
 * answer into the coupon info label. Submitting passes the selected payment label and the raw
 * coupon text and then dismisses; closing only dismisses. onCreateDialog supplies the styled
 * Dialog that holds this view.
 */
package id.co.dranoto.Fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import id.co.dranoto.Activity.CartActivity;
import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Coupon;

/**
 * Picks the payment option and an optional coupon, then hands both to CartActivity.
 */
public class CheckoutDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_checkout_dialog, container, false);
        // These labels are the ones CartActivity.submitPaymentOption maps to payment ids.
        final Spinner spinnerPaymentOption = (Spinner) view.findViewById(R.id.spinner_payment_option);
        ArrayAdapter<String> paymentAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                new String[]{"Transfer ATM", "Credit Card", "DranoTo Balance"});
        paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPaymentOption.setAdapter(paymentAdapter);
        final EditText textCouponCode = (EditText) view.findViewById(R.id.text_coupon_code);

        view.findViewById(R.id.button_check_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Coupon coupon = new Coupon();
                coupon.setCoupon(textCouponCode.getText().toString());
                // Reads the first row of the user table, which storeUserSession keeps as the
                // signed-in account. The Long id goes through a string into an int, so 42L becomes
                // "42" and then 42. With an empty table, get(0) throws IndexOutOfBoundsException.
                coupon.setUserID(Integer.parseInt(new Utils(getActivity()).getDaoSession().getUserEntityDao()
                        .loadAll().get(0).getId().toString()));
                ((CartActivity) getActivity()).activateCouponDiscount(coupon, (TextView) view.findViewById(R.id.text_coupon_info));
            }
        });

        view.findViewById(R.id.button_submit_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CartActivity) getActivity()).submitPaymentOption(spinnerPaymentOption.getSelectedItem().toString(),
                        textCouponCode.getText().toString());
                // The coupon text is passed as typed, even when it is empty or was never checked.
                dismiss();
            }
        });

        view.findViewById(R.id.button_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Dialog built with DialogFragmentStyle sets the window's theme; its content still
        // comes from onCreateView.
        return new Dialog(getActivity(), R.style.DialogFragmentStyle);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
