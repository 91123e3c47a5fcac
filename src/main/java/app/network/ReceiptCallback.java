/*
 * Routes an asynchronous receipt-verification response to one of two Kotlin functions, after
 * logging the body as JSON. A successful status with a non-null body reaches the success function.
 * Error statuses, empty bodies and transport failures all send the preset failure message.
 */
package app.network;

import android.util.Log;

import com.google.gson.Gson;
import com.telbeza.lonestar.models.ReceiptApiResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReceiptCallback implements Callback<ReceiptApiResponse> {
    final Function1<ReceiptApiResponse, Unit> onSuccessCallBack;
    final Function1<String, Unit> onFailureCallBack;
    final String failureMessage;

    ReceiptCallback(Function1<? super ReceiptApiResponse, Unit> onSuccessCallBack, Function1<? super String, Unit> onFailureCallBack, String failureMessage) {
        this.onSuccessCallBack = (Function1<ReceiptApiResponse, Unit>) onSuccessCallBack;
        this.onFailureCallBack = (Function1<String, Unit>) onFailureCallBack;
        this.failureMessage = failureMessage;
    }

    @Override
    public void onResponse(Call<ReceiptApiResponse> call, Response<ReceiptApiResponse> apiResponse) {
        ReceiptApiResponse baseResponse = apiResponse.body();
        // Serialization happens before the null check. Gson turns a null body into the text
        // "null", so the debug log is still written for failed responses.
        String json = (new Gson()).toJson(baseResponse);
        Log.d("BaseApiReponseJson", json);
        if (apiResponse.isSuccessful() && baseResponse != null) {
            this.onSuccessCallBack.invoke(baseResponse);
        } else {
            this.onFailureCallBack.invoke(this.failureMessage);
        }

    }

    @Override
    public void onFailure(Call<ReceiptApiResponse> call, Throwable t) {
        // Transport failures report the same preset message as error statuses, and the Throwable
        // is dropped.
        this.onFailureCallBack.invoke(this.failureMessage);
    }

}
