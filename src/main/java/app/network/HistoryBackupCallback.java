/*
 * Forwards the outcome of an asynchronous history and bookmark backup to an ApiCallback. Any HTTP
 * response, including an error status, is reported through onSuccess with its body, which may then
 * be null. Only a transport failure reaches onError, with a localized message read from the
 * application resources.
 */
package app.network;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.StandaloneApplication;

import app.common.ApiCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HistoryBackupCallback implements Callback<ResponseBody> {
    final ApiCallback<ResponseBody> callBack;

    HistoryBackupCallback(ApiCallback<ResponseBody> callBack) {
        this.callBack =  callBack;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody resp = response.body();
        this.callBack.onSuccess(resp);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.callBack.onError(StandaloneApplication.getAppContext().getResources().getString(R.string.history_bookmark_backup_failure_mesage));
    }

}
