package api;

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
 * Retrofit interface of the catalog, purchase-information, user-information and file endpoints.
 * Each caller builds Retrofit with the base URL of the endpoint it calls.
 */
public interface LonestarApi {

    /**
     * The file name is one path segment under the base URL. Retrofit encodes a slash inside it.
     */
    @GET("{fileName}")
    Call<ResponseBody> getCatalogImagesManifest(@Path("fileName") String fileName);

    @GET("checkUpdate")
    Call<ResponseBody> checkCatalogContentsUpdate(@Query("timestamp") String timestamp, @Query("os") String os);

    @GET("contents")
    Call<ResponseBody> getCatalogContents(@Query("os") String os);

    @POST("publishedData")
    Call<ResponseBody> getModulesInformation(@Body RequestBody body);

    @POST("purchaseInformation")
    Call<ResponseBody> getPurchaseInformation(@Body RequestBody body);

    @Streaming
    @GET("{fileName}")
    Call<ResponseBody> downloadFile(@Path("fileName") String fileName);
}
