package app.livedata;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Whether a receipt check is running: true when one starts, false when it has answered. A value
 * set off the main thread (a network callback) is posted to it.
 */
public class LoadingState extends MutableLiveData<Boolean> {

    @Override
    public void setValue(Boolean value) {
        // Off the main thread the value is posted. postValue coalesces, so a quick true then false
        // may deliver only false.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            postValue(value);
            return;
        }
        super.setValue(value);
    }

    /** Tells the observer of each start and end of a check. */
    public void observeEvent(LifecycleOwner owner, Observer<Boolean> observer) {
        observe(owner, observer);
    }
}
