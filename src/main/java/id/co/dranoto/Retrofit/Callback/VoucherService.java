/*
 * Declares one Retrofit POST that sends a VoucherParameter body to get-voucher and decodes the
 * reply as a list of Voucher.
 */
package id.co.dranoto.Retrofit.Callback;

import id.co.dranoto.Retrofit.POJO.Voucher;
import id.co.dranoto.Retrofit.POJO.VoucherParameter;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VoucherService {
    @POST("get-voucher")
    Call<List<Voucher>> getVoucher(@Body VoucherParameter voucherParameter);
}
