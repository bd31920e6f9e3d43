/*
 * Shows a dialog that edits the receiver name, phone, address, message and post code held in the
 * shared Constants.temp.tempShippingInfo. When its view is created, the dialog copies those five
 * values into EditTexts. The close button, the submit button and the back key each write the
 * edited texts back into the same object before the dialog goes away, so closing saves just as
 * submitting does. Both helper methods find their fields through fragmentView, so they work only
 * after onCreateView has stored it.
 */
package id.co.dranoto.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Helper.Constants;

public class ShippingInfoDialogFragment extends DialogFragment {
    /**
     * Stays null until onCreateView runs, and fillShippingInfo and updateConstant dereference it.
     */
    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shipping_info_dialog, container, false);
        fragmentView = view;
        // Called after fragmentView is assigned, because the fill looks up its fields through that
        // field.
        fillShippingInfo();
        // Close saves the edits too, exactly like the submit button below.
        view.findViewById(R.id.button_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateConstant();
                dismiss();
            }
        });

        view.findViewById(R.id.button_submit_shipping_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateConstant();
                dismiss();
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // The dialog uses a custom style and overrides back press so that leaving with the back
        // key also saves the typed values before dismissal.
        return new Dialog(getActivity(), R.style.DialogFragmentStyle) {
            @Override
            public void onBackPressed() {
                updateConstant();
                super.onBackPressed();
            }
        };
    }


    /**
     * Requires Constants.temp.tempShippingInfo to be non-null, since each line calls a getter on
     * it.
     */
    void fillShippingInfo() {
        ((EditText) fragmentView.findViewById(R.id.text_name)).setText(Constants.temp.tempShippingInfo.getReceiverName());
        ((EditText) fragmentView.findViewById(R.id.text_phone_number)).setText(Constants.temp.tempShippingInfo.getReceiverPhone());
        ((EditText) fragmentView.findViewById(R.id.text_address)).setText(Constants.temp.tempShippingInfo.getReceiverAddress());
        ((EditText) fragmentView.findViewById(R.id.text_message)).setText(Constants.temp.tempShippingInfo.getReceiverMessage());
        ((EditText) fragmentView.findViewById(R.id.text_post_code)).setText(Constants.temp.tempShippingInfo.getReceiverPostCode());
    }

    /**
     * Copies each field's text as typed, so an empty field is stored as an empty string rather
     * than being skipped.
     */
    void updateConstant() {
        Constants.temp.tempShippingInfo.setReceiverName(((EditText) fragmentView.findViewById(R.id.text_name)).getText().toString());
        Constants.temp.tempShippingInfo.setReceiverPhone(((EditText) fragmentView.findViewById(R.id.text_phone_number)).getText().toString());
        Constants.temp.tempShippingInfo.setReceiverAddress(((EditText) fragmentView.findViewById(R.id.text_address)).getText().toString());
        Constants.temp.tempShippingInfo.setReceiverMessage(((EditText) fragmentView.findViewById(R.id.text_message)).getText().toString());
        Constants.temp.tempShippingInfo.setReceiverPostCode(((EditText) fragmentView.findViewById(R.id.text_post_code)).getText().toString());
    }
}
