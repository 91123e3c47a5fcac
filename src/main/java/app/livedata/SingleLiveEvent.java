package app.livedata;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData for one-shot events (a message to show, a flow to launch): each value set is
 * delivered once, to one observer, and not again when an observer comes back after being stopped
 * or recreated. A value set off the main thread (a network callback) is posted to it.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, value -> {
            // The first wrapper to see a value takes it. With several observers only one gets it,
            // and a re-observe finds nothing pending.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted value comes back through this setValue on the main thread, where pending
            // is set.
            postValue(value);
            return;
        }
        pending.set(true);
        super.setValue(value);
    }
}
