/*
 * Declares four Retrofit POSTs that each send a User body; sign-up is decoded as Result, while
 * auth, update-user and get-user share the ResultAuth reply type.
 */
package id.co.dranoto.Retrofit.Callback;

import id.co.dranoto.Retrofit.POJO.Result;
import id.co.dranoto.Retrofit.POJO.ResultAuth;
import id.co.dranoto.Retrofit.POJO.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {
    @POST("auth")
    Call<ResultAuth> auth(@Body User user);

    @POST("sign-up")
    Call<Result> signUp(@Body User user);

    @POST("update-user")
    Call<ResultAuth> updateUser(@Body User user);

    @POST("get-user")
    Call<ResultAuth> getUser(@Body User user);
}
