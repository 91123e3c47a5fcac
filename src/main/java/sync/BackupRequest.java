package sync;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.models.TopicHistoryAndBookmark;

import app.common.ApiCallback;
import app.common.AppPreferences;
import app.network.LonestarApi;
import okhttp3.ResponseBody;

/**
 * Backs up the signed-in customer's topic history and bookmarks (favourite topics) to the
 * history-sync server, as JSON arrays of HistoryItem. The answer is handed back on the main thread.
 */
public class BackupRequest {
    /** Everything the request sends is the app's own data, so neither argument is needed. */
    public BackupRequest(Resources resources, Context context) {
    }

    /**
     * Sends the history and bookmarks stored at this moment. The callback hears the server's
     * answer on the main thread.
     */
    public void execute(ApiCallback<ResponseBody> callback) {
        LonestarApi.getInstance().backupTopicHistory(buildRequest(), onMainThread(callback));
    }

    /** The customer with their history and bookmarks; the topic id is not used by the server. */
    static TopicHistoryAndBookmark buildRequest() {
        return new TopicHistoryAndBookmark(AppPreferences.getCustomerId(), 0,
                toJson(AppPreferences.getHistoryItems()), toJson(AppPreferences.getFavoriteTopics()));
    }

    private static String toJson(HistoryItem[] items) {
        // A missing list goes out as an empty array, "[]", never as null.
        return new Gson().toJson(items != null ? items : new HistoryItem[0]);
    }

    /** The callback, called on the main thread whatever thread the answer arrives on. */
    static <T> ApiCallback<T> onMainThread(ApiCallback<T> callback) {
        // Both outcomes are posted, so even an answer that is already on the main thread runs a
        // little later, after the current message.
        Handler main = new Handler(Looper.getMainLooper());
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                main.post(() -> callback.onSuccess(result));
            }

            @Override
            public void onError(String message) {
                main.post(() -> callback.onError(message));
            }
        };
    }
}
