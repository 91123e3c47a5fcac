package app.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/** Whether a receipt check is running: true when one starts, false when it has answered. */
public class LoadingState extends MutableLiveData<Boolean> {

    /** Tells the observer of each start and end of a check. */
    public void observeEvent(LifecycleOwner owner, Observer<Boolean> observer) {
        observe(owner, observer);
    }
}
