/*
 * Declares three Retrofit POSTs around Order; pay-order-balance is decoded as ResultAuth, and
 * get-order takes an OrderParameter and returns a list of Order.
 */
package id.co.dranoto.Retrofit.Callback;

import id.co.dranoto.Retrofit.POJO.Order;
import id.co.dranoto.Retrofit.POJO.OrderParameter;
import id.co.dranoto.Retrofit.POJO.ResultAuth;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderService {
    /**
     * Returns the raw OkHttp ResponseBody undecoded, so the caller parses it and must close it.
     */
    @POST("insert-order")
    Call<ResponseBody> insertOrder(@Body Order order);

    @POST("pay-order-balance")
    Call<ResultAuth> payOrderBalance(@Body Order order);

    @POST("get-order")
    Call<List<Order>> getOrder(@Body OrderParameter orderParameter);
}
