package sync;

import android.content.Context;
import android.content.res.Resources;

import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.models.TopicHistoryAndBookmarkApiResponse;

import app.common.ApiCallback;
import app.common.AppPreferences;
import app.network.LonestarApi;

/**
 * Fetches the signed-in customer's topic history and bookmarks from the history-sync server (the
 * answer comes on the main thread); the setters put what came back in place of the local ones.
 */
public class RestoreRequest {
    /** Everything the request sends is the app's own data, so neither argument is needed. */
    public RestoreRequest(Resources resources, Context context) {
    }

    public void execute(ApiCallback<TopicHistoryAndBookmarkApiResponse> callback) {
        // Sends the same body as a backup: the customer id with the local history and bookmarks.
        // The answer comes back on the main thread.
        LonestarApi.getInstance().restoreTopicHistory(BackupRequest.buildRequest(), BackupRequest.onMainThread(callback));
    }

    /**
     * Replaces the stored bookmarks outright; nothing is merged.
     */
    public void setFavoriteTopics(HistoryItem[] favoriteTopics) {
        AppPreferences.setFavoriteTopics(favoriteTopics);
    }

    public void setHistoryItems(HistoryItem[] historyItems) {
        AppPreferences.setHistoryItems(historyItems);
    }
}
