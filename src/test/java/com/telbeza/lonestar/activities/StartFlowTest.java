/*
 * Robolectric tests start SplashActivity from the launcher intent and follow the app to its next
 * screen by reading the intents queued on the application's shadow. Whether the splash goes to the
 * welcome screen or to the licence agreement depends on the account and EULA flags in
 * AppPreferences, which signIn sets up. The licence is a dialog fragment. licenceButton waits
 * through Waits.until until its buttons become enabled, and click drains the main looper so that
 * the handlers a button posts can run. setUp sets a system property and tearDown clears it, so
 * activity contexts get a display only while these tests run.
 */
package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telbeza.Lonestar.stedman.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import app.common.AppPreferences;
import testutil.Waits;
import util.StorageUtils;

/** The app's start from the launcher intent: splash, then the welcome screen or the licence agreement, then home. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * This one application gives the tests the launch intent, the connectivity service and the
     * shadow that queues every activity start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // as on a device, an activity's context has a display (the licence dialog sizes itself to it)
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @After
    public void tearDown() {
        // Clearing the property stops it from carrying over to tests that run later in the same
        // JVM.
        System.clearProperty("robolectric.createActivityContexts");
    }

    @Test
    public void aNewUserGoesFromTheWelcomeScreenToHome() {
        // start advances the main looper by 1.5 s, so the splash's timed hand-over has already
        // happened when the next screen is read.
        SplashActivity splash = start(launcher());
        Intent welcome = nextScreen(WelcomeActivity.class);
        assertTrue(splash.isFinishing());

        // setup() takes the welcome screen through create, start and resume, so its continue
        // button is live before the click.
        Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get().findViewById(R.id.btn_continue).performClick();
        nextScreen(HomeActivity.class);
    }

    @Test
    public void aSignedInCustomerAcceptsTheLicenceThenStartsStraightHome() {
        signIn();
        SplashActivity splash = start(launcher());
        licenceButton(splash, R.id.btn_accept).performClick();
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE); // "Try-Before-you-Buy": Got It!
        nextScreen(HomeActivity.class);
        assertTrue(splash.isFinishing());
        assertTrue(AppPreferences.isEulaAccepted());

        // A second launch with the EULA already accepted has to go home with no licence dialog at
        // all.
        SplashActivity second = start(launcher());
        nextScreen(HomeActivity.class);
        assertTrue(second.isFinishing());
    }

    @Test
    public void aCustomerWhoLeavesTheSplashAtOnceIsShownTheLicenceOnReturning() {
        signIn();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        // This is a user leaving during the splash delay: the activity is paused, its state is
        // saved and it is stopped, then 1.5 s pass while it is stopped. After the restart the
        // licence must still appear with its accept button enabled.
        splash.pause().saveInstanceState(new Bundle()).stop();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        splash.restart().resume();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(licenceButton(splash.get(), R.id.btn_accept).isEnabled());
    }

    @Test
    public void theWelcomeScreensButtonsWorkWhenItsTitleManifestCannotBeSaved() throws IOException {
        // a folder stands where the title manifest is saved
        File inTheWay = new File(StorageUtils.getBaseDirPath(app), "lonestar.manifest/file");
        // Putting a file inside a folder named lonestar.manifest makes that path a directory, so
        // any attempt to write the manifest file there fails.
        inTheWay.getParentFile().mkdirs();
        inTheWay.createNewFile();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The buttons are checked only after the progress overlay has gone, because that is the
        // point where the screen has finished handling the failed save.
        Waits.until(() -> welcome.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        assertTrue(welcome.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void decliningTheLicenceAsksAndThenQuits() {
        signIn();
        SplashActivity splash = start(launcher());
        licenceButton(splash, R.id.btn_decline).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Please accept License Agreement.", message(ask));
        SecurityManager before = System.getSecurityManager();
        // The no-op checkPermission allows every other check, including restoring the old manager
        // in finally. checkExit throws instead of letting System.exit end the JVM, and its message
        // carries the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click(ask, DialogInterface.BUTTON_NEGATIVE); // "No"
            fail("the app did not quit");
        } catch (SecurityException quit) {
            assertEquals("exit 0", quit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertFalse(AppPreferences.isEulaAccepted());
    }

    @Test
    public void offlineTheLicenceCannotBeShownAndTheConnectionMessageIs() {
        signIn();
        // With no active network info, the connectivity manager reports the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = start(launcher());
        assertEquals("Please check your internet connection and launch app again!", message(ShadowDialog.getLatestDialog()));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aWebLinkInTheStartIntentOpensThePage() {
        // A "link" extra on the launch intent must turn into an ACTION_VIEW intent for that same
        // address.
        Robolectric.buildActivity(SplashActivity.class, launcher().putExtra("link", "https://www.lonestar.example/news")).setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://www.lonestar.example/news"), page.getData());
    }

    /**
     * A linked account with a customer id sends the splash to the licence instead of the welcome
     * screen.
     */
    private static void signIn() {
        AppPreferences.setAccountLinked(true);
        AppPreferences.setCustomerId("1001");
    }

    private Intent launcher() {
        // This is the intent the launcher itself sends for the package: its main activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static SplashActivity start(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return splash;
    }

    /** A licence agreement button, once the licence is downloaded and shown. */
    private static android.view.View licenceButton(SplashActivity splash, int id) {
        // The licence fragment is looked up by its tag "dialog" in the splash's support fragment
        // manager.
        DialogFragment licence = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("dialog");
        Waits.until(() -> licence.getView().findViewById(id).isEnabled());
        return licence.getView().findViewById(id);
    }

    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private Intent nextScreen(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started screens in order.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
