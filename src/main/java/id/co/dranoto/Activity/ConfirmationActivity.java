/*
 * Lets the user confirm a bank transfer for the order held in Constants.temp.tempOrder, then posts
 * it. onCreate runs setUp, which shows the order's title and total and fills the two spinners.
 * clickConfirmation then reads the spinners and text fields into a Confirmation and hands it to
 * doConfirmation. On a successful reply the user is sent to MyOrderActivity and this screen
 * closes; on any failure a toast is shown and the form stays open for another try.
 */
package id.co.dranoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import id.co.dranoto.R;
import id.co.dranoto.Retrofit.Controller.RestManager;
import id.co.dranoto.Retrofit.Helper.Constants;
import id.co.dranoto.Retrofit.Helper.Utils;
import id.co.dranoto.Retrofit.POJO.Confirmation;
import id.co.dranoto.Retrofit.POJO.ResultAuth;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmationActivity extends AppCompatActivity {

    private RestManager restManager;
    private Utils utils;
    /**
     * Created in setUp; clickConfirmation reads their selections, so setUp must have run first.
     */
    Spinner spinnerTransferTo;
    Spinner spinnerTransferType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);

        utils = new Utils(this);
        restManager = new RestManager();
        getSupportActionBar().setTitle("Confirmation");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setUp();
    }

    public void clickConfirmation(View view){
        // Stays empty when the selected label matches neither string below. The match is on exact
        // text, so these labels must stay identical to the ones added in setUp.
        String strTransferType = "";
        if (spinnerTransferTo.getSelectedItem().toString().equals("BCA no Rekening 1234567890 a/n PT Contoh Niaga")){
            strTransferType = "bca";
        }else if (spinnerTransferTo.getSelectedItem().toString().equals("Bank Mandiri No Rek 12345 6789 0123 a/n PT Contoh Niaga")){
            strTransferType = "mandiri";
        }
        Confirmation confirmation = new Confirmation();
        // The user id comes from the first stored user row, converted through its string form;
        // get(0) throws IndexOutOfBoundsException if no user is stored.
        confirmation.setUserID(Integer.parseInt(utils.getDaoSession().getUserEntityDao().loadAll().get(0).getId().toString()));
        confirmation.setNamaRekening(((TextView)findViewById(R.id.text_nama_rekening)).getText().toString());
        // tempOrder must be set before this screen opens; setUp reads it as well.
        confirmation.setOrderID(Constants.temp.tempOrder.getId());
        confirmation.setTransferTo(strTransferType);
        // The spinner's visible label itself is sent as the transfer method.
        confirmation.setCaraTransfer(spinnerTransferType.getSelectedItem().toString());
        confirmation.setTanggalTransfer(((TextView)findViewById(R.id.text_tanggal_transfer)).getText().toString());
        confirmation.setWaktuTransfer(((TextView)findViewById(R.id.text_waktu_transfer)).getText().toString());
        // parseInt throws NumberFormatException on empty input or any non-digit text, such as
        // "1.500.000"; the user is then asked for a number and nothing is sent.
        try {
            // Amounts above 2147483647 also fail to parse and take the same path.
            confirmation.setJumlahTransfer(Integer.parseInt(((TextView)findViewById(R.id.text_jumlah_transfer)).getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "Jumlah transfer harus diisi angka", Toast.LENGTH_SHORT).show();
            return;
        }
        doConfirmation(confirmation);
    }




    /**
     * Fills the order summary and both spinners from fixed lists; each spinner shows its first
     * item until the user picks another.
     */
    void setUp(){
        ((TextView)findViewById(R.id.text_order)).setText(Constants.temp.tempOrder.getTitle());
        ((TextView)findViewById(R.id.text_total)).setText("Rp. "+String.format("%,d",Constants.temp.tempOrder.getTotalOrder()));

        // Spinner Drop down elements
        List<String> arrayTransferTo = new ArrayList<>();
        arrayTransferTo.add("BCA no Rekening 1234567890 a/n PT Contoh Niaga");
        arrayTransferTo.add("Bank Mandiri No Rek 12345 6789 0123 a/n PT Contoh Niaga");
        spinnerTransferTo = (Spinner) findViewById(R.id.spinner_transfer_to);
        // Creating adapter for spinner
        ArrayAdapter<String> transferToArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrayTransferTo);
        // Drop down layout style
        transferToArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerTransferTo.setAdapter(transferToArrayAdapter);

        // Spinner Drop down elements
        List<String> arrayTransferType = new ArrayList<>();
        arrayTransferType.add("ATM");
        arrayTransferType.add("Transfer Bank yang sama");
        arrayTransferType.add("Transfer antar Bank");
        arrayTransferType.add("Internet Banking");
        arrayTransferType.add("Setor Tunai");
        spinnerTransferType = (Spinner) findViewById(R.id.spinner_transfer_type);
        // Creating adapter for spinner
        ArrayAdapter<String> transferTypeArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, arrayTransferType);
        // Drop down layout style
        transferTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerTransferType.setAdapter(transferTypeArrayAdapter);
    }

    /**
     * Posts the confirmation asynchronously; both callbacks call hideDialog, so any loading dialog
     * closes however the call ends.
     */
    void doConfirmation(Confirmation confirmation){
        final Call<ResultAuth> call = restManager.getConfirmationService().insertConfirmation(confirmation);
        call.enqueue(new Callback<ResultAuth>() {
            @Override
            public void onResponse(Call<ResultAuth> call, Response<ResultAuth> response) {
                utils.hideDialog();
                if (response.isSuccessful()){
                    Toast.makeText(ConfirmationActivity.this, "Konfirmasi Berhasil !", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ConfirmationActivity.this,MyOrderActivity.class);
                    // CLEAR_TOP finishes any activities above an existing MyOrderActivity in the
                    // task, and finish() closes this screen, so Back does not return to the
                    // submitted form.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else{
                    // A reply outside the 2xx range leaves the form filled, so the user can try
                    // again.
                    Toast.makeText(ConfirmationActivity.this, "Fail to retrieve data", Toast.LENGTH_SHORT).show();
                    Log.i("INSERTORDER","REQUEST FAIL");
                }
                Log.d("INSERTORDER",
                        "Response : " + response.isSuccessful() + ", "
                                + response.message() + ", "
                                + response.code() + ", "
                                + call.request().url());
            }

            @Override
            public void onFailure(Call<ResultAuth> call, Throwable t) {
                utils.hideDialog();
                Toast.makeText(ConfirmationActivity.this, "Fail to post data", Toast.LENGTH_SHORT).show();
                Log.e("Call Failed : ",""+ t.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home ) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {

        // Logs the screen open on each start, then passes the page's WebView to utils.callJS
        // before the framework's onStart runs.
        Bundle bundle = new Bundle();
        bundle.putString("value","Payment Confirmation");
        utils.addAnalyticLog("app_open",bundle);

        WebView myWebView = (WebView) this.findViewById(R.id.web_view);
        utils.callJS(myWebView);
        super.onStart();
    }
}
