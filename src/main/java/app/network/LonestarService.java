/*
 * Paths are relative, so every call resolves against the base URL of the Retrofit that builds this
 * interface. All calls but restoreHistory return the raw body for the caller to parse.
 */
package app.network;

import com.telbeza.lonestar.models.TopicHistoryAndBookmarkApiResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Retrofit interface of the backup, history-sync, voucher and file-download endpoints.
 */
public interface LonestarService {

    @GET("checkBackup/{userId}")
    Call<ResponseBody> checkBackup(@Path("userId") String userId);

    @GET("downloadBackup/{userId}")
    Call<ResponseBody> downloadBackup(@Path("userId") String userId);

    @POST("uploadBackup")
    Call<ResponseBody> uploadBackup(@Body RequestBody body);

    /**
     * Streaming keeps the body off the heap until the caller reads it, and the caller must close
     * it.
     */
    @Streaming
    @GET("{fileName}")
    Call<ResponseBody> download(@Path("fileName") String fileName);

    @POST("backupHistory")
    Call<ResponseBody> backupHistory(@Body RequestBody body);

    /**
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("restoreHistory")
    Call<TopicHistoryAndBookmarkApiResponse> restoreHistory(@Query("customerId") String customerId,
            @Query("topicId") String topicId, @Query("history") String history,
            @Query("bookmark") String bookmark);

    /**
     * Sends its values as query parameters, with no request body.
     */
    @POST("registerVoucher")
    Call<ResponseBody> redeemVoucher(@Query("voucherCode") String voucherCode,
            @Query("productKey") String productKey, @Query("productId") String productId);
}
