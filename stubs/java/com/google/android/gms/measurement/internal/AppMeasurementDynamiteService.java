package com.google.android.gms.measurement.internal;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.measurement.ParcelHelper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play-services measurement service, the binder that app/measurement's client
 * talks to (Play services is not here). It records what it is sent: each event with its name and
 * parameters, and each user property with its value. Every other call is accepted and dropped.
 */
public class AppMeasurementDynamiteService extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService";

    /** The events received, oldest first. */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    /** The user properties received, by name; the last value sent wins. */
    public static final Map<String, Object> userProperties = Collections.synchronizedMap(new LinkedHashMap<>());

    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == 2) { // logEvent: name, origin, params, ...
            String name = data.readString();
            data.readString();
            events.add(new Event(name, ParcelHelper.readParcelable(data, Bundle.CREATOR)));
        } else if (code == 4) { // setUserProperty: name, origin, wrapped value, ...
            String name = data.readString();
            data.readString();
            userProperties.put(name, ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder())));
        }
        reply.writeNoException();
        return true;
    }
}
