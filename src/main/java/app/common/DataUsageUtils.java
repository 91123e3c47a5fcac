package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * Helpers about the device and its data use.
 */
public final class DataUsageUtils {

    private DataUsageUtils() {
    }

    /** The id the servers know this device by. */
    @SuppressLint("HardwareIds")
    public static String getDeviceCode(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
