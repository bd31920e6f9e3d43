/*
 * Declares one Retrofit GET to get-shipping, sending no body and returning a list of Shipping.
 */
package id.co.dranoto.Retrofit.Callback;

import id.co.dranoto.Retrofit.POJO.Shipping;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ShippingService {
    @GET("get-shipping")
    Call<List<Shipping>> getShipping();
}
