/*
 * Declares three Retrofit POSTs that all take a Support as body: get-support and get-support-child
 * return lists of Support, and insert-support returns a Result.
 */
package id.co.dranoto.Retrofit.Callback;

import id.co.dranoto.Retrofit.POJO.Result;
import id.co.dranoto.Retrofit.POJO.Support;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SupportService {
    @POST("get-support-child")
    Call<List<Support>> getSupportChild(@Body Support support);

    @POST("get-support")
    Call<List<Support>> getSupport(@Body Support support);

    @POST("insert-support")
    Call<Result> insertSupport(@Body Support support);
}
