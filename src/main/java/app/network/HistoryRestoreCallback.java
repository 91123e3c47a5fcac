/*
 * Forwards the outcome of an asynchronous history and bookmark restore to an ApiCallback. Every
 * HTTP response goes to onSuccess whatever its status, and only a transport failure reaches
 * onError with a localized message from the application resources.
 */
package app.network;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.models.TopicHistoryAndBookmarkApiResponse;

import app.common.ApiCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HistoryRestoreCallback implements Callback<TopicHistoryAndBookmarkApiResponse> {
    final ApiCallback<TopicHistoryAndBookmarkApiResponse> callBack;

    HistoryRestoreCallback(ApiCallback<TopicHistoryAndBookmarkApiResponse> callBack) {
        this.callBack =  callBack;
    }

    @Override
    public void onResponse(Call<TopicHistoryAndBookmarkApiResponse> call, Response<TopicHistoryAndBookmarkApiResponse> response) {
        TopicHistoryAndBookmarkApiResponse resp = response.body();
        // Retrofit's body() is null for a non-2xx status, so onSuccess can receive null here and
        // the receiver must check for it.
        this.callBack.onSuccess(resp);
    }

    @Override
    public void onFailure(Call<TopicHistoryAndBookmarkApiResponse> call, Throwable t) {
        this.callBack.onError(StandaloneApplication.getAppContext().getResources().getString(R.string.history_bookmark_restore_falure_message));
    }
}
