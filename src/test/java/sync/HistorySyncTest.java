/*
 * Saves history and favorite topics to AppPreferences, backs them up with BackupRequest, clears
 * them, restores them with RestoreRequest and checks that they come back in order. Each request
 * reports through an ApiCallback whose onSuccess or onError fills an AtomicReference that
 * Waits.until polls. The error message goes into the same reference, so a failure ends the wait
 * instead of hanging.
 */
package sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.models.TopicHistoryAndBookmarkApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.common.ApiCallback;
import app.common.AppPreferences;
import okhttp3.ResponseBody;
import testutil.Waits;

@RunWith(RobolectricTestRunner.class)
public class HistorySyncTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historyAndBookmarksBackedUpComeBackIntoPreferences() {
        AppPreferences.setCustomerId("6006");
        AppPreferences.setHistoryItems(new HistoryItem[]{item("t1", "Asthma"), item("t2", "Croup")});
        AppPreferences.setFavoriteTopics(new HistoryItem[]{item("t2", "Croup")});

        AtomicReference<Object> backedUp = new AtomicReference<>();
        new BackupRequest(context.getResources(), context).execute(new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                backedUp.set("ok");
            }

            @Override
            public void onError(String message) {
                backedUp.set(message);
            }
        });
        Waits.until(() -> backedUp.get() != null);
        // Comparing with "ok" makes a backup error fail here and show its own message text.
        assertEquals("ok", backedUp.get());

        // Both lists are cleared first, so the values checked below can only have come from the
        // restore.
        AppPreferences.setHistoryItems(null);
        AppPreferences.setFavoriteTopics(null);
        RestoreRequest restore = new RestoreRequest(context.getResources(), context);
        AtomicReference<Object> restored = new AtomicReference<>();
        restore.execute(new ApiCallback<TopicHistoryAndBookmarkApiResponse>() {
            @Override
            public void onSuccess(TopicHistoryAndBookmarkApiResponse result) {
                // As the drawer's restore action does with the answer.
                restore.setFavoriteTopics(result.getData().getFavoriteTopics());
                restore.setHistoryItems(result.getData().getHistoryItems());
                // The status is set only after both setters have run, so the wait cannot end
                // before the preferences are written.
                restored.set(result.getStatus());
            }

            @Override
            public void onError(String message) {
                restored.set(message);
            }
        });
        Waits.until(() -> restored.get() != null);

        HistoryItem[] history = AppPreferences.getHistoryItems();
        // Position matters: item t1 must come back at index 0 and t2 at index 1.
        assertEquals(2, history.length);
        assertEquals("Asthma", history[0].getTopicTitle());
        assertEquals("t2", history[1].getTargetId());
        assertEquals("Croup", AppPreferences.getFavoriteTopics()[0].getTopicTitle());
    }

    private static HistoryItem item(String targetId, String title) {
        HistoryItem item = new HistoryItem();
        item.setTargetId(targetId);
        item.setTopicTitle(title);
        return item;
    }
}
