/*
 * Drives the push messaging service and the home screen under Robolectric. It checks that a data
 * push becomes an in-app notification dialog shown once, that a push without data shows none, and
 * that the splash dialog fragment closes after its auto-hide duration. Before each test the push
 * preference singleton is reset and a sample title is installed.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;
import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.common.PushPrefs;
import testutil.SampleTitle;

/** The in-app notification from a push message, and the splash dialog, on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDialogsTest {

    @Before
    public void setUp() throws IOException {
        // the singleton of an earlier test's application
        ReflectionHelpers.setStaticField(PushPrefs.class, "instance", null);
        // a device makes the manifest's providers as the app starts, Robolectric only when asked
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Installs the sample edition for the anonymous customer, unlicensed, so HomeActivity has
        // a title to open.
        SampleTitle.install(RuntimeEnvironment.getApplication(), "sample", "anonymous", false);
    }

    @Test
    public void aPushedMessageIsShownOnceOnTheHomeScreenAndOneWithoutDataNever() {
        // as the push host delivers a message to the app's messaging service
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(new RemoteMessage.Builder("lonestar@push")
                .addData("title", "The 2025 edition is out").addData("description", "Forty new topics.").addData("secondaryText", "Close").build());

        // Building the home screen is what shows the stored message. The main looper is idled so
        // that posted dialog work runs before the lookup.
        Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Dialog shown = notificationDialog();
        assertEquals("The 2025 edition is out", ((TextView) shown.findViewById(R.id.inAppTitle)).getText().toString());
        assertEquals("Forty new topics.", ((TextView) shown.findViewById(R.id.inAppDescription)).getText().toString());
        // Pressing the secondary button must dismiss the dialog.
        shown.findViewById(R.id.secondaryButton).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shown.isShowing());

        // Clears the recorded dialogs so the first one cannot be found again. A second home screen
        // then showing nothing proves the message is shown only once.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertNull(notificationDialog());

        // a message with a notification only, no data, leaves nothing to show
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(new RemoteMessage.Builder("lonestar@push").build());
        // Home is built again after the data-less push, and still no notification dialog may
        // appear.
        Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertNull(notificationDialog());
    }

    @Test
    public void theSplashDialogHidesAfterItsDelay() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SplashDialogFragment splash = new SplashDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("SplashData", "<h1>Compliments of<br><br>Lonestar Medical School</h1>");
        // Duration 3 is read as seconds. At 2.9 s the dialog still shows, and 0.2 s later, 3.1 s
        // in all, it has gone.
        arguments.putInt("web_view_auto_hide_duration", 3);
        splash.setArguments(arguments);
        splash.show(home.getSupportFragmentManager().beginTransaction().addToBackStack(null), "splashDialog");
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertTrue(splash.getDialog().isShowing());

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Either the fragment has dropped its dialog or the dialog is hidden; both count as
        // hidden.
        assertTrue(splash.getDialog() == null || !splash.getDialog().isShowing());
    }

    /** The in-app notification dialog shown, if any. */
    private static Dialog notificationDialog() {
        // Picks the dialog by its in-app title view, since other dialogs may also have been shown
        // on the home screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.inAppTitle) != null) {
                return dialog;
            }
        }
        return null;
    }
}
