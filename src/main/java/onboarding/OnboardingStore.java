package onboarding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.telbeza.lonestar.StandaloneApplication;

import java.io.IOException;

import app.common.AppPreferences;
import app.title.ContentModel;
import util.FileUtils;

/**
 * What the app knows about the user's standing: whether the full title is theirs (a stored receipt
 * of the signed-in customer, a serial number or a voucher; the same test the download manager
 * uses to pick the edition), and the notes backup.
 */
public class OnboardingStore {

    private static final OnboardingStore instance = new OnboardingStore();

    private OnboardingStore() {
    }

    /**
     * Always the same eagerly made instance; the context is not used.
     */
    public static OnboardingStore getInstance(Context context) {
        return instance;
    }

    /**
     * Any one of the three grounds is enough. A new ContentModel is built on each call with the
     * application context. Never returns null.
     */
    public Boolean isPurchased() {
        return new ContentModel(StandaloneApplication.getAppContext()).isPurchased(AppPreferences.getCustomerId())
                || AppPreferences.isSerialNumberAvailable() || AppPreferences.isVoucherBasedPurchase();
    }

    /**
     * This and the next three give the same answer as isPurchased.
     */
    public Boolean isSubscribed() {
        return isPurchased();
    }

    public Boolean isFullVersion() {
        return isPurchased();
    }

    public Boolean isSsoLogin() {
        return isPurchased();
    }

    public boolean isCompleted() {
        return isPurchased();
    }

    /** The user's notes (Notes/latest_common.json), or null when there are none. */
    public JSONObject getBackupJson() {
        Context context = StandaloneApplication.getAppContext();
        String path = context.getFilesDir() + "/Notes/latest_common.json";
        try {
            // A file that cannot be read or is not valid JSON also gives null, so callers cannot
            // tell it from having no notes.
            return FileUtils.exists(path) ? new JSONObject(FileUtils.readFile(context, path)) : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** Shows a message to the user; callable from any thread. */
    public void showMessage(Context context, String message) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }
}
