/*
 * Routes an asynchronous login response to one of two Kotlin functions. A successful HTTP status
 * with a non-null body goes to the success function. A non-2xx status, an empty body or a
 * transport failure all send the same preset failure message to the failure function, so the
 * receiver cannot tell these cases apart.
 */
package app.network;

import com.telbeza.lonestar.models.LoginApiResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginCallback implements Callback<LoginApiResponse> {
    final Function1<LoginApiResponse, Unit> onSuccessCallBack;
    final Function1<String, Unit> onFailureCallBack;
    final String failureMessage;

    LoginCallback(Function1<? super LoginApiResponse, Unit> onSuccessCallBack, Function1<? super String, Unit> onFailureCallBack, String failureMessage) {
        // The wildcard-typed functions are cast to exact types so they can be stored in the
        // fields.
        this.onSuccessCallBack = (Function1<LoginApiResponse, Unit>) onSuccessCallBack;
        this.onFailureCallBack = (Function1<String, Unit>) onFailureCallBack;
        this.failureMessage = failureMessage;
    }

    @Override
    public void onResponse(Call<LoginApiResponse> call, Response<LoginApiResponse> apiResponse) {
        LoginApiResponse baseResponse = apiResponse.body();
        if (apiResponse.isSuccessful() && baseResponse != null) {
            this.onSuccessCallBack.invoke(baseResponse);
        } else {
            this.onFailureCallBack.invoke(this.failureMessage);
        }

    }

    @Override
    public void onFailure(Call<LoginApiResponse> call, Throwable t) {
        this.onFailureCallBack.invoke(this.failureMessage);
    }
}
