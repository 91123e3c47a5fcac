/*
 * Declares four account calls whose path "." resolves to the base URL itself, so each call needs a
 * Retrofit built on its own endpoint's base URL. Group details take their headers per call; the
 * others take a prepared request body.
 */
package app.network;

import com.telbeza.lonestar.models.GroupApiResponse;
import com.telbeza.lonestar.models.LoginApiResponse;
import com.telbeza.lonestar.models.ReceiptApiResponse;
import com.telbeza.lonestar.models.ResetPasswordApiResponse;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Retrofit interface of the account endpoints. Each base URL already names its endpoint.
 */
interface AccountService {

    @GET(".")
    Call<GroupApiResponse> getGroupDetails(@HeaderMap HashMap<String, String> headers);

    @POST(".")
    Call<LoginApiResponse> login(@Body RequestBody body);

    @POST(".")
    Call<ReceiptApiResponse> verifyReceipt(@Body RequestBody body);

    @POST(".")
    Call<ResetPasswordApiResponse> resetPassword(@Body RequestBody body);
}
