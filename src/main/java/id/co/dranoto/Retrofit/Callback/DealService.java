/*
 * Declares three Retrofit POSTs for deals: get-deal and get-deal-by-id both take a DealParameter
 * body and return a list and a single Deal, while get-deal-child posts a Deal itself.
 */
package id.co.dranoto.Retrofit.Callback;

import id.co.dranoto.Retrofit.POJO.Deal;
import id.co.dranoto.Retrofit.POJO.DealParameter;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DealService {
    @POST("get-deal")
    Call<List<Deal>> getDeal(@Body DealParameter dealParameter);

    @POST("get-deal-by-id")
    Call<Deal> getDealByID(@Body DealParameter dealParameter);

    @POST("get-deal-child")
    Call<List<Deal>> getDealChild(@Body Deal deal);
}
