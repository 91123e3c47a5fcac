/*
 * Adapts an asynchronous group-details response into a JSON string for a single Kotlin function. A
 * successful HTTP status with a non-null body is serialized again with Gson, keeping only fields
 * marked with Gson's Expose annotation, and that text is passed on. Error statuses, empty bodies
 * and transport failures invoke nothing.
 */
package app.network;

import com.google.gson.GsonBuilder;
import com.telbeza.lonestar.models.GroupApiResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GroupDetailsCallback implements Callback<GroupApiResponse> {
    final Function1<String, Unit> onCallBack;

    GroupDetailsCallback(Function1<? super String, Unit> onCallBack) {
        // The wildcard-typed function is cast to its exact type so it can be stored; it only ever
        // receives a String here.
        this.onCallBack = (Function1<String, Unit>) onCallBack;
    }

    @Override
    public void onResponse(Call<GroupApiResponse> call, Response<GroupApiResponse> apiResponse) {
        GroupApiResponse response = apiResponse.body();
        if (apiResponse.isSuccessful() && response != null) {
            String responseString = (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create().toJson(response);
            this.onCallBack.invoke(responseString);
        }

    }

    @Override
    public void onFailure(Call<GroupApiResponse> call, Throwable t) {
        // Failures are ignored; the callback is not invoked.
    }

}
