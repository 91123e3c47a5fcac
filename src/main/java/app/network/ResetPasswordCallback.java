/*
 * Routes an asynchronous password-reset response to one of two Kotlin functions. A successful HTTP
 * status with a non-null body goes to the success function. Any other response, and any transport
 * failure, passes the stored failure message to the failure function.
 */
package app.network;

import com.telbeza.lonestar.models.ResetPasswordApiResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResetPasswordCallback implements Callback<ResetPasswordApiResponse> {
    final Function1<ResetPasswordApiResponse, Unit> onSuccessCallBack;
    final Function1<String, Unit> onFailureCallBack;
    final String failureMessage;

    ResetPasswordCallback(Function1<? super ResetPasswordApiResponse, Unit> onSuccessCallBack, Function1<? super String, Unit> onFailureCallBack, String failureMessage) {
        // The wildcard-typed functions are cast to exact types so they can be stored in the
        // fields.
        this.onSuccessCallBack = (Function1<ResetPasswordApiResponse, Unit>) onSuccessCallBack;
        this.onFailureCallBack = (Function1<String, Unit>) onFailureCallBack;
        this.failureMessage = failureMessage;
    }

    @Override
    public void onResponse(Call<ResetPasswordApiResponse> call, Response<ResetPasswordApiResponse> apiResponse) {
        ResetPasswordApiResponse baseResponse = apiResponse.body();
        // Both conditions are needed, because a 2xx response may still carry no body.
        if (apiResponse.isSuccessful() && baseResponse != null) {
            this.onSuccessCallBack.invoke(baseResponse);
        } else {
            this.onFailureCallBack.invoke(this.failureMessage);
        }

    }

    @Override
    public void onFailure(Call<ResetPasswordApiResponse> call, Throwable t) {
        // The Throwable is dropped, so the receiver only sees the preset message and not the
        // cause.
        this.onFailureCallBack.invoke(this.failureMessage);
    }

}
