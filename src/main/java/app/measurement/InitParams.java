package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parameters of the service's initialize call; the client sends none of its own.
 */
public final class InitParams implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the parcel carries only ParcelHelper's presence flag.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
