/*
 * Declares a Retrofit GET to get-mobile-banner that decodes the reply as a list of MobileSlider.
 */
package id.co.dranoto.Retrofit.Callback;

import id.co.dranoto.Retrofit.POJO.MobileSlider;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BannerMobileService {
    @GET("get-mobile-banner")
    Call<List<MobileSlider>> getMobileBanner();
}
