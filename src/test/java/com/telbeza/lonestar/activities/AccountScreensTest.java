/*
 * Robolectric tests that build each account screen from the intent its caller started and hand its
 * result back with receiveResult, as the system would. The account state (linked flag, customer
 * id, username) lives in AppPreferences, and each screen reads and writes it, so the asserts check
 * it both before and after a result is delivered. The helpers signInAction, type and shows open
 * the login screen, fill its fields and wait for a dialog's message.
 */
package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.service.BackupService;
import com.telbeza.lonestar.service.CheckBackupService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.AppPreferences;
import testutil.IntentServices;
import testutil.SampleTitle;
import testutil.Waits;

/** Sign-in, password reset, sign-out and registration, opened from the home screen's sign-in action. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * The Robolectric application, shared as the context for services, files and strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // Installs the sample title for "anonymous" so the home screen has content when built.
        SampleTitle.install(app, "sample", "anonymous", false);
    }

    @Test
    public void signingInWithTheKnownAccountLinksItAndAnUnknownOneIsRefused() {
        // setup() runs create, start and resume; the sign-in action then starts LoginActivity for
        // result with request code 7.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        IntentForResult opened = signInAction(home);
        assertEquals(7, opened.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();

        // An unknown account shows the failure dialog, keeps the login screen open and leaves the
        // customer id at "anonymous".
        type(login, "nobody@example.com", "secret");
        login.findViewById(R.id.login_sign_in).performClick();
        shows(login.getString(R.string.default_login_failure_msg));
        assertFalse(login.isFinishing());
        assertEquals("anonymous", AppPreferences.getCustomerId());

        // The known account makes the login finish with result code 7 and a "link" action, and it
        // has already stored customer id 1001 before home gets the result.
        type(login, "reader@example.com", "secret");
        login.findViewById(R.id.login_sign_in).performClick();
        Waits.until(login::isFinishing);
        assertEquals(7, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals("link", result.getStringExtra("account_link_action"));
        assertEquals("1001", AppPreferences.getCustomerId());

        // Feeding the result back runs home's result handling, which shows the signed-in username.
        shadowOf(home).receiveResult(opened.intent, 7, result);
        assertEquals("1001", AppPreferences.getCustomerId());
        assertEquals("reader@example.com", ((TextView) home.findViewById(R.id.txt_user)).getText().toString());
    }

    @Test
    public void aPasswordResetSaysSoAndTheRegistrationPageLinksTheNewAccount() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        IntentForResult opened = signInAction(home);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();
        // Only the email is filled, with an empty password, because the reset needs just the
        // address.
        type(login, "reader@example.com", "");
        login.findViewById(R.id.login_reset_password).performClick();
        shows("A link to reset your password has been sent to your email.");

        // Registration starts RegistrationVoucher for result, so its result has to be chained back
        // to the login screen.
        login.findViewById(R.id.login_register).performClick();
        IntentForResult register = shadowOf(login).getNextStartedActivityForResult();
        RegistrationVoucher page = Robolectric.buildActivity(RegistrationVoucher.class, register.intent).setup().get();
        WebView web = page.findViewById(R.id.registration_webview);
        // The web view opens on the registration page, with a query string.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://myaccount.accountsite.example/registration?"));
        // a link on the way, which the page loads itself
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://myaccount.accountsite.example/registration/terms"));
        assertFalse(page.isFinishing());
        // the page's redirect once the account is made
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://myaccount.accountsite.example/done?appvendor=LS#c=2002&u=new@example.com");
        assertTrue(page.isFinishing());
        // The page's result goes to the login screen, which finishes in turn with code 7 and
        // "link", just as after a sign-in.
        shadowOf(login).receiveResult(register.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(7, shadowOf(login).getResultCode());
        assertEquals("link", shadowOf(login).getResultIntent().getStringExtra("account_link_action"));
        assertTrue(AppPreferences.isAccountLinked());
        assertEquals("2002", AppPreferences.getCustomerId());
        assertEquals("new@example.com", AppPreferences.getUsername());
    }

    @Test
    public void signingOutUnlinksTheAccount() {
        // Starts as a linked customer 1001, so the profile action offers sign-out instead of
        // sign-in.
        AppPreferences.setAccountLinked(true);
        AppPreferences.setCustomerId("1001");
        AppPreferences.setUsername("reader@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.user_profile).performClick();
        shows("Do you want to Sign Out?");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted, so the looper must run before the account-link
        // screen has been started.
        ShadowLooper.idleMainLooper();
        IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        // BelrilorAccountLinkActivity finishes during setup and returns an "unlink" action.
        BelrilorAccountLinkActivity link = Robolectric.buildActivity(BelrilorAccountLinkActivity.class, opened.intent).setup().get();
        assertTrue(link.isFinishing());
        assertEquals("unlink", shadowOf(link).getResultIntent().getStringExtra("account_link_action"));

        // Once home handles the result, the account is unlinked, the id is back to "anonymous" and
        // the anonymous label is shown.
        shadowOf(home).receiveResult(opened.intent, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
        assertFalse(AppPreferences.isAccountLinked());
        assertEquals("anonymous", AppPreferences.getCustomerId());
        assertEquals(home.getString(R.string.label_anonymous_user_settings), ((TextView) home.findViewById(R.id.txt_user)).getText().toString());
    }

    @Test
    public void signingInOnTheWelcomeScreenOffersTheCustomersNotesBackup() throws IOException {
        // A notes file is written and backed up for customer 1001 first, and the test waits for
        // the success toast, so there is a backup to offer when that customer signs in later.
        File notes = new File(app.getFilesDir(), "Notes/latest_common.json");
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), "{\"subTopics\":[{\"subTopicName\":\"Asthma\",\"note1\":\"x\"}]}".getBytes(StandardCharsets.UTF_8));
        IntentServices.run(BackupService.class, new Intent(app, BackupService.class).putExtra("user_id", "1001"));
        Waits.until(() -> app.getString(R.string.backup_success_msg).equals(ShadowToast.getTextOfLatestToast()));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_login).performClick();
        IntentForResult opened = shadowOf(welcome).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();
        type(login, "reader@example.com", "secret");
        login.findViewById(R.id.login_sign_in).performClick();
        Waits.until(login::isFinishing);
        shadowOf(welcome).receiveResult(opened.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        // Home is started with the intent the welcome screen started after the sign-in result.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        // Home starts CheckBackupService; IntentServices.run runs it with that intent, and the
        // service then shows the backup offer dialog.
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(CheckBackupService.class.getName(), check.getComponent().getClassName());
        IntentServices.run(CheckBackupService.class, check);
        shows(app.getString(R.string.backup_available_msg));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "No"

        home.recreate(); // the phone turned
        // After the offer is declined and home is recreated, no service is started again, so the
        // check is not repeated on rotation.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * The click posts its work, so the main looper is idled before the intent started for result
     * is read.
     */
    private static IntentForResult signInAction(HomeActivity home) {
        home.findViewById(R.id.user_profile).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    private static void type(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
    }

    /** Waits for a dialog with this message (the home screen may show its own dialogs meanwhile). */
    private static void shows(String message) {
        // Polls until the latest dialog exists and its android.R.id.message text equals the
        // message, so earlier dialogs with other texts do not end the wait.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
    }
}
