/*
 * Checks that an event and a user property given to the analytics tracker singleton reach the
 * measurement service's static records. Delivery happens off the test thread, so each test polls
 * before asserting.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Before
    public void forgetEarlierTestsEvents() {
        // The event list is static and outlives each test, so without clearing it an event from an
        // earlier test could satisfy received().
        AppMeasurementDynamiteService.events.clear();
    }

    @Test
    public void loggedEventReachesTheMeasurementService() throws InterruptedException {
        Map<String, String> map = new HashMap<>();
        map.put("date", "Mon Jan 05 10:00:00 UTC 2026");
        AnalyticsTracker.getInstance().logEvent("Launched_Application", map);

        // awaitUntil returns quietly on timeout, so a lost event fails at assertNotNull below
        // instead of hanging the test.
        awaitUntil(() -> received("Launched_Application") != null);
        AppMeasurementDynamiteService.Event event = received("Launched_Application");
        assertNotNull(event);
        assertEquals("Mon Jan 05 10:00:00 UTC 2026", event.params.getString("date"));
    }

    @Test
    public void userPropertyReachesTheMeasurementService() throws InterruptedException {
        Map<String, String> properties = new HashMap<>();
        properties.put("userType", "free");
        AnalyticsTracker.getInstance().setUserProperties(properties);

        // userProperties is keyed by property name, so the wait ends once the key appears.
        awaitUntil(() -> AppMeasurementDynamiteService.userProperties.containsKey("userType"));
        assertEquals("free", AppMeasurementDynamiteService.userProperties.get("userType"));
    }

    /** The client sends on its own worker thread. */
    private static void awaitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds at most, and stops as soon
        // as the condition holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    private static AppMeasurementDynamiteService.Event received(String name) {
        // Locks the shared list while scanning it, since the sending thread may add to it at the
        // same time. Returns the first event with a matching name, or null.
        synchronized (AppMeasurementDynamiteService.events) {
            for (AppMeasurementDynamiteService.Event event : AppMeasurementDynamiteService.events) {
                if (event.name.equals(name)) {
                    return event;
                }
            }
        }
        return null;
    }
}
