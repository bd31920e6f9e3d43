/*
 * Declares two Retrofit POSTs that send the same Coupon body to different paths,
 * activate-coupon-discount and activate-coupon-balance, each decoded as ResultAuth.
 */
package id.co.dranoto.Retrofit.Callback;

import id.co.dranoto.Retrofit.POJO.Coupon;
import id.co.dranoto.Retrofit.POJO.ResultAuth;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CouponService {
    @POST("activate-coupon-discount")
    Call<ResultAuth> activateCouponDiscount(@Body Coupon coupon);

    @POST("activate-coupon-balance")
    Call<ResultAuth> activateCouponBalance(@Body Coupon coupon);
}
