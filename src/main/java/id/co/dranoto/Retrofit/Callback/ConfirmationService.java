/*
 * Declares one Retrofit call that posts a Confirmation as the request body to insert-confirmation
 * and reads the reply as ResultAuth.
 */
package id.co.dranoto.Retrofit.Callback;

import id.co.dranoto.Retrofit.POJO.Confirmation;
import id.co.dranoto.Retrofit.POJO.ResultAuth;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConfirmationService {
    @POST("insert-confirmation")
    Call<ResultAuth> insertConfirmation(@Body Confirmation confirmation);
}
