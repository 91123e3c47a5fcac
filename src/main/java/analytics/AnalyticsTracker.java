package analytics;

import android.os.Bundle;

import app.measurement.AppMeasurementImpl;

import com.telbeza.lonestar.StandaloneApplication;

import java.util.Collections;
import java.util.Map;

/**
 * The app's event logger: events, screens and user properties go to the measurement service
 * through the measurement client (app.measurement).
 */
public class AnalyticsTracker {
    /**
     * Every event and user property is sent with this origin.
     */
    private static final String ORIGIN = "app";
    private static AnalyticsTracker instance;

    private final AppMeasurementImpl measurement;

    private AnalyticsTracker(AppMeasurementImpl measurement) {
        this.measurement = measurement;
    }

    /**
     * Synchronized so that two first callers build one tracker. Its measurement client then
     * registers lifecycle callbacks once.
     */
    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker(new AppMeasurementImpl(StandaloneApplication.getInstance()));
        }
        return instance;
    }

    /**
     * Each property becomes a string parameter, and the map must not be null. The event is queued
     * to the client's worker thread, so this returns before it is sent.
     */
    public void logEvent(String name, Map<String, String> properties) {
        Bundle params = new Bundle();
        for (Map.Entry<String, String> property : properties.entrySet()) {
            params.putString(property.getKey(), property.getValue());
        }
        measurement.logEvent(name, ORIGIN, params);
    }

    public void setUserProperties(Map<String, String> properties) {
        for (Map.Entry<String, String> property : properties.entrySet()) {
            measurement.setUserProperty(property.getKey(), ORIGIN, property.getValue());
        }
    }

    public static void logScreen(String screenName) {
        getInstance().logEvent("screen_view", Collections.singletonMap("screen_name", screenName));
    }

    /**
     * HomeActivity calls pause and resume from its onPause and onResume. The measurement client
     * already reports every activity's pause and resume to the service (LifecycleCallbacks), so
     * there is nothing more to send.
     */
    public static void pause() {
    }

    public static void resume() {
    }
}
