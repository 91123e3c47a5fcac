package com.telbeza.lonestar;

import android.app.Application;
import android.content.Context;

import com.telbeza.lonestar.inapp.BillingClientLifecycle;

/**
 * The application: holds the one instance that the static getters hand out as the app's context.
 */
public class StandaloneApplication extends Application {

    private static StandaloneApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so every static getter returns null before the application's onCreate.
        instance = this;
    }

    public static StandaloneApplication getInstance() {
        return instance;
    }

    /**
     * getContext() and getAppContext() return the same Application object.
     */
    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /** The app's one billing client (the screens share it), of the running application. */
    public BillingClientLifecycle getBillingClientLifecycle() {
        return BillingClientLifecycle.getInstance(getInstance());
    }
}
