/*
 * Declares one Retrofit POST that sends a User body to insert-android-email and decodes the reply
 * as ResultAuth.
 */
package id.co.dranoto.Retrofit.Callback;

import id.co.dranoto.Retrofit.POJO.ResultAuth;
import id.co.dranoto.Retrofit.POJO.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserEmailService {
    @POST("insert-android-email")
    Call<ResultAuth> insertEmail(@Body User user);
}
