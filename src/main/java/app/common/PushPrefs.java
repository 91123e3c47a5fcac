package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.telbeza.lonestar.StandaloneApplication;

import java.util.Map;

import org.json.JSONObject;

/**
 * This class stores push-notification state in a SharedPreferences file named after the package,
 * separate from the default preferences that AppPreferences uses.
 */
public class PushPrefs {

    private SharedPreferences prefs;
    private static PushPrefs instance;
    private boolean swipeFeatureEnabled;
    private final String swipeFeatureKey = "useSwipeFeature";

    public PushPrefs() {
        prefs = StandaloneApplication.getContext().getSharedPreferences(
                StandaloneApplication.getContext().getPackageName(), Context.MODE_PRIVATE
        );
        // The swipe setting is cached once at construction and defaults to true. Afterwards it
        // changes only through setSwipeFeatureEnabled.
        swipeFeatureEnabled = prefs.getBoolean(swipeFeatureKey, true);
    }

    /**
     * Get the class instance or create a new one
     */
    public static PushPrefs getInstance() {
        if (instance == null) {
            instance = new PushPrefs();
        }

        return instance;
    }

    /**
     * Save the push data as a pending notification
     */
    public void storePushData(Map<String, String> customData) {
        JSONObject customDataJSON = new JSONObject(customData);
        SharedPreferences.Editor editor = prefs.edit();
        // The old payload is removed before the new one is written, and each change is applied
        // separately.
        editor.remove("DataReceivedFromFirebasePushNotification").apply();
        editor.putString("DataReceivedFromFirebasePushNotification", customDataJSON.toString()).apply();

        // Marking the payload as not shown makes hasPendingInAppNotification return true.
        setLastPushInAppShown(false);
    }

    /**
     * Get the pending push data
     */
    public String getPushData() {
        // Returns "" when no push data has been stored.
        return prefs.getString("DataReceivedFromFirebasePushNotification", "");
    }

    /**
     * Check if there are unprocessed push in-app notifications
     */
    public boolean hasPendingInAppNotification() {
        // The default is true for "shown", so with no stored value nothing counts as pending.
        return !prefs.getBoolean("ShowedLastPushInAppNotification", true);
    }

    /**
     * Save the last push in-app notification status
     */
    public void setLastPushInAppShown(boolean shown) {
        prefs.edit().putBoolean("ShowedLastPushInAppNotification", shown).apply();
    }

    /**
     * Get the swipe feature enabled status
     */
    public boolean getSwipeFeatureEnabled() {
        return swipeFeatureEnabled;
    }

    /**
     * Set the swipe feature enabled status
     */
    public void setSwipeFeatureEnabled(boolean enabled) {
        swipeFeatureEnabled = enabled;
        prefs.edit().putBoolean(swipeFeatureKey, swipeFeatureEnabled).apply();
    }
}
