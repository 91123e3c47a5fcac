/*
 * Exercises the network API singleton for login, password reset, receipt verification, topic
 * history backup and restore, and file download. All but downloadFile answer asynchronously
 * through a success and an error handler. Each test stores whichever answer comes first in an
 * AtomicReference, waits with Waits.until until it is non-null, then casts it to the expected
 * type.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.models.LoginApiResponse;
import com.telbeza.lonestar.models.ReceiptApiResponse;
import com.telbeza.lonestar.models.ResetPasswordApiResponse;
import com.telbeza.lonestar.models.TopicHistoryAndBookmark;
import com.telbeza.lonestar.models.TopicHistoryAndBookmarkApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.common.ApiCallback;
import app.receipt.StoredReceipt;
import kotlin.Unit;
import okhttp3.ResponseBody;
import retrofit2.Response;
import testutil.Waits;

@RunWith(RobolectricTestRunner.class)
public class LonestarApiTest {

    private final LonestarApi api = LonestarApi.getInstance();

    @Test
    public void loginAcceptsTheKnownAccountAndRefusesOthers() {
        AtomicReference<Object> known = new AtomicReference<>();
        // Both lambdas write into the same reference, so the cast below throws ClassCastException
        // if the error message arrived instead of a LoginApiResponse.
        api.login("reader@example.com", "secret", r -> { known.set(r); return Unit.INSTANCE; }, m -> { known.set(m); return Unit.INSTANCE; });
        Waits.until(() -> known.get() != null);
        assertEquals("1001", ((LoginApiResponse) known.get()).getCustomerId());

        AtomicReference<Object> unknown = new AtomicReference<>();
        api.login("reader@example.com", "wrong", r -> { unknown.set(r); return Unit.INSTANCE; }, m -> { unknown.set(m); return Unit.INSTANCE; });
        Waits.until(() -> unknown.get() != null);
        // A refused login is reported through the error lambda as the app's default login failure
        // string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_login_failure_msg), unknown.get());
    }

    @Test
    public void passwordResetIsAnswered() {
        AtomicReference<Object> answer = new AtomicReference<>();
        api.resetPassword("reader@example.com", r -> { answer.set(r); return Unit.INSTANCE; }, m -> { answer.set(m); return Unit.INSTANCE; });
        Waits.until(() -> answer.get() != null);
        assertNotNull(((ResetPasswordApiResponse) answer.get()).getMessage());
    }

    @Test
    public void receiptVerificationAnswersNotPurchased() {
        // For this receipt the answer is expected to have a non-success status and an empty data
        // list.
        StoredReceipt receipt = new StoredReceipt("token", "com.telbeza.Lonestar.stedman", "sub.yearly", "GPA.1", "{}", 1L, 1, false, true);
        AtomicReference<Object> answer = new AtomicReference<>();
        api.verifyReceipt(Collections.singletonList(receipt), r -> { answer.set(r); return Unit.INSTANCE; }, m -> { answer.set(m); return Unit.INSTANCE; });
        Waits.until(() -> answer.get() != null);
        ReceiptApiResponse response = (ReceiptApiResponse) answer.get();
        assertNotEquals("success", response.getStatus());
        assertEquals(0, response.getData().size());
    }

    @Test
    public void historyBackedUpIsRestoredForTheSameCustomer() {
        // One HistoryItem is parsed from JSON by its field names, serialized as a one-element
        // array, and sent as both lists. That is why the restore below reads the same item back
        // from getHistoryItems and from getFavoriteTopics.
        HistoryItem item = new Gson().fromJson("{\"mTargetId\":\"t1\",\"mTopicTitle\":\"Anemia\"}", HistoryItem.class);
        String items = new Gson().toJson(new HistoryItem[]{item});
        AtomicReference<Object> stored = new AtomicReference<>();
        api.backupTopicHistory(new TopicHistoryAndBookmark("2002", 1, items, items), callback(stored));
        Waits.until(() -> stored.get() != null);

        AtomicReference<Object> restored = new AtomicReference<>();
        // Restoring sends empty lists. The answer is filled from the backup stored under customer
        // 2002.
        api.restoreTopicHistory(new TopicHistoryAndBookmark("2002", 1, "", ""), callback(restored));
        Waits.until(() -> restored.get() != null);
        TopicHistoryAndBookmarkApiResponse response = (TopicHistoryAndBookmarkApiResponse) restored.get();
        assertEquals("success", response.getStatus());
        assertEquals("Anemia", response.getData().getHistoryItems()[0].getTopicTitle());
        assertEquals("t1", response.getData().getFavoriteTopics()[0].getTargetId());

        AtomicReference<Object> none = new AtomicReference<>();
        // Customer 3003 has no backup and gets status "failure" through onSuccess. An onError call
        // would store a String, and the cast below would throw.
        api.restoreTopicHistory(new TopicHistoryAndBookmark("3003", 1, "", ""), callback(none));
        Waits.until(() -> none.get() != null);
        assertEquals("failure", ((TopicHistoryAndBookmarkApiResponse) none.get()).getStatus());
    }

    @Test
    public void downloadFileGivesTheServedBytes() throws Exception {
        // downloadFile is synchronous: it takes a base URL and a file name and returns the
        // Retrofit response directly.
        Response<ResponseBody> response = api.downloadFile(
                "https://s3.amazonaws.com/cdn.example/images/LoneStar/license_agreement/", "lonestar_licenseagreement.htm");
        assertNotNull(response);
        byte[] served = Files.readAllBytes(new File(
                "stubs/server/data/s3.amazonaws.com/cdn.example/images/LoneStar/license_agreement/lonestar_licenseagreement.htm").toPath());
        assertArrayEquals(served, response.body().bytes());
        // Retrofit's body() is null for a non-2xx status, which is what a file missing from the
        // served data gives.
        assertNull(api.downloadFile("https://s3.amazonaws.com/cdn.example/images/LoneStar/license_agreement/", "missing.htm").body());
    }

    private static <T> ApiCallback<T> callback(AtomicReference<Object> into) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                // A null result is recorded as the string "null" so that Waits.until, which waits
                // for a non-null value, still ends.
                into.set(result == null ? "null" : result);
            }

            @Override
            public void onError(String message) {
                into.set(message);
            }
        };
    }
}
