/*
 * Callback interface through which the service hands one Bundle back to the caller.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleReceiver extends IInterface {
    void onBundleReceived(Bundle bundle);
}
