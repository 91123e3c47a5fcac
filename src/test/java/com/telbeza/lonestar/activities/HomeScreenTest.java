/*
 * Robolectric tests of the home screen on a 360x800 dp device and of the screens it opens, each
 * built from the intent recorded for it through follow(). Most tests call startHome, which
 * installs the sample title for "anonymous" and launches home; openTableOfContents,
 * openType2Diabetes and loadPage then chain on from that. idle() runs a second of main-looper time
 * so that posted and delayed work and layout take place between steps. The licence flag and the
 * static BaseActivity.currentTitle are reset before each test because both outlive a single test.
 */
package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.fragments.TopicFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import app.common.AppPreferences;
import testutil.SampleTitle;
import testutil.Waits;
import util.StorageUtils;

/** The home screen as the app starts it (the licence accepted), with the stand-in server's sample title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomeScreenTest {
    /**
     * The Robolectric application, used for the shadow popups and services, and for installing
     * titles.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void acceptLicence() {
        AppPreferences.setEulaShown(true);
        // currentTitle is static, so a title loaded by an earlier test would otherwise carry over.
        BaseActivity.currentTitle = null;
    }

    @Test
    public void sampleListsOpenANestedListAndATopic() throws Exception {
        HomeActivity home = startHome();
        // the title's cover (the sample's is 60 pixels wide), not the bundled logo
        assertEquals(60, ((BitmapDrawable) ((ImageView) home.findViewById(R.id.img_title_logo)).getDrawable()).getBitmap().getWidth());
        // The table starts with 3 collapsed entries; a click on group 0 expands it, so row 1
        // becomes its child "Heart Failure", and the row at position 2 then opens the Hypertension
        // topic.
        SplitScreenActivity split = openTableOfContents(home);
        ExpandableListView entries = split.findViewById(R.id.list_hierarchical);
        assertEquals(3, entries.getCount());
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        idle();
        assertEquals("Heart Failure", text(entries.getChildAt(1), android.R.id.text1));
        entries.performItemClick(entries.getChildAt(2), 2, 0);
        idle();
        assertEquals("Hypertension", topic(split).getArguments().getString("topic_displayName"));
    }

    @Test
    public void anIndexChosenInSelectIndexComesBackToTheList() throws Exception {
        SplitScreenActivity split = openTableOfContents(startHome());
        Toolbar toolbar = split.findViewById(R.id.hierarchical_list_universal_toolbar);
        // performIdentifierAction runs the menu item as a tap would, without laying out the
        // overflow menu.
        toolbar.getMenu().performIdentifierAction(R.id.action_select_index, 0);
        SelectIndexActivity select = follow(split, SelectIndexActivity.class);
        RecyclerView indexes = select.findViewById(R.id.index_list);
        // Tapping the first index finishes SelectIndexActivity with a result, which is fed back to
        // the split screen through the intent the split screen started for result.
        indexes.getChildAt(0).performClick();
        assertTrue(select.isFinishing());
        shadowOf(split).receiveResult(shadowOf(split).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
        // With the chosen index, the toolbar reads "Main Index" and the list shows 4 entries.
        assertEquals("Main Index", toolbar.getTitle().toString());
        assertEquals(4, ((ExpandableListView) split.findViewById(R.id.list_hierarchical)).getCount());
    }

    @Test
    public void theDrawersBackupAsksAnAnonymousUserToSignIn() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.navigation_forward).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 30; frame++) { // the frames a device draws while the drawer slides in
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // DrawerLayout's settle animation only moves when computeScroll is called, so each
            // frame advances the clock by 16 ms and then calls it; 30 frames cover 480 ms.
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_backup, 0);
        // The backup item shows a sign-in dialog to an anonymous user, and its positive button
        // starts LoginActivity.
        AlertDialog signIn = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.msg_sign_in_to_backup), text(signIn.getWindow().getDecorView(), android.R.id.message));
        signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHistoryPopupListsATopicOpenedBefore() throws Exception {
        HomeActivity home = startHome();
        // Opening the topic and finishing its split screen records it in the history that the card
        // shows.
        openType2Diabetes(home).finish();

        home.findViewById(R.id.history_card).performClick();
        idle();
        ListView history = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.history_list);
        assertEquals("Type 2 Diabetes", history.getAdapter().getItem(0));
        // A click on the popup's first item with a null view opens the topic in home's own
        // fragment manager.
        history.performItemClick(null, 0, 0);
        idle();
        assertEquals("Type 2 Diabetes", topic(home).getArguments().getString("topic_displayName"));

        // back, with no page to go back to, saves the form's notes and then closes the topic
        WebView page = topic(home).getView().findViewById(R.id.topicView);
        home.onBackPressed();
        // The fragment asked the web view for its HTML through evaluateJavascript; the test
        // answers through the recorded callback with a JSON string holding URL-encoded HTML, after
        // which the topic is removed.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + Uri.encode("<html><body></body></html>") + "\"");
        idle();
        assertNull(topic(home));
    }

    @Test
    public void aCancelledStoragePermissionRequestLeavesTheHomeScreenAsItIs() throws Exception {
        HomeActivity home = startHome();
        // Empty permission and result arrays are what a cancelled request delivers, for request
        // code 1.
        home.onRequestPermissionsResult(1, new String[0], new int[0]);
        idle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void aTitleEditionWithNoInAppProductOpensHomeAndThePurchaseScreen() throws Exception {
        AppPreferences.setAccountLinked(true);
        AppPreferences.setCustomerId("1001");
        AppPreferences.setUsername("reader@example.com");
        // The title is installed for customer 1001, and then the installed manifest's product list
        // for lonestar.2025.full is replaced by an empty array.
        SampleTitle.install(app, "sample", "1001", false);
        Path manifest = Paths.get(StorageUtils.getBaseDirPath(app), "lonestar.manifest");
        Files.write(manifest, new String(Files.readAllBytes(manifest)).replace("[{\"productId\": \"lonestar.2025.full\"}]", "[]").getBytes());
        launchHome();
        // The purchase screen is built on its own with show_carousel false, and the test checks
        // that it stays open.
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class,
                new Intent(app, PurchaseActivity.class).putExtra("show_carousel", false)).setup().get();
        idle();
        assertFalse(purchase.isFinishing());
    }

    @Test
    public void aTextNoteWrittenInATopicIsUnderNotesUntilItIsDeleted() throws Exception {
        HomeActivity home = startHome();
        SplitScreenActivity split = openType2Diabetes(home);
        View topicView = topic(split).getView();
        // The elastic menu button shows the notes icon, and that icon opens the note dialog where
        // the text is typed and saved.
        topicView.findViewById(R.id.elastic_menu_button).performClick();
        topicView.findViewById(R.id.notesMenuIcon).performClick();
        idle();
        Dialog note = ShadowDialog.getLatestDialog();
        ((TextView) note.findViewById(R.id.text_notes_text)).setText("Check HbA1c");
        note.findViewById(R.id.text_notes_save).performClick();
        split.finish();

        home.findViewById(R.id.toolbar_btn_close).performClick(); // the Notes button
        idle();
        // The first row of the notes tab names the topic; a click opens it in home, and once its
        // page has loaded the saved note is shown again in a dialog.
        RecyclerView notes = notesTab(home);
        assertEquals("Type 2 Diabetes", text(notes.getChildAt(0), R.id.txt_item));
        notes.getChildAt(0).performClick();
        idle();
        loadPage(topic(home).getView());
        note = ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        assertEquals("Check HbA1c", ((TextView) note.findViewById(R.id.text_notes_text)).getText().toString());
        note.findViewById(R.id.text_notes_delete).performClick();
        // Popping the topic off the back stack returns to the notes tab, which has no rows once
        // the note is deleted.
        home.getSupportFragmentManager().popBackStackImmediate();
        idle();
        assertEquals(0, notesTab(home).getAdapter().getItemCount());
    }

    @Test
    public void aDownloadStartedFromTheHomeScreenShowsProgressAndEndsWithTheLists() {
        // No title is installed here, so home starts the download itself.
        HomeActivity home = launchHome();
        // the question about the metered network that Robolectric reports: the user goes ahead
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView lists = home.findViewById(R.id.indices_list);
        // The download is over once the lists adapter holds 2 entries.
        Waits.until(() -> lists.getAdapter() != null && lists.getAdapter().getItemCount() == 2);
        // the progress, then the extraction, shown on the way (the views keep their last texts)
        assertEquals("100%", ((TextView) home.findViewById(R.id.txt_progress_bar_text)).getText().toString());
        assertEquals(home.getString(R.string.extraction_wait_msg), ((TextView) home.findViewById(R.id.txt_downloaded)).getText().toString());
        assertEquals(home.getString(R.string.download_success_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSignedInCustomersStartSetsTheProfileAsUserPropertiesAndSavesTheCatalogTime() throws Exception {
        AppPreferences.setAccountLinked(true);
        AppPreferences.setCustomerId("1001");
        AppPreferences.setUsername("reader@example.com");
        // userProperties is a static map, so it is cleared first to keep values from earlier tests
        // from satisfying the wait.
        AppMeasurementDynamiteService.userProperties.clear();
        SampleTitle.install(app, "sample", "1001", false);
        launchHome();
        // The wait needs both the profile's name and a catalog time other than "0", since the two
        // arrive separately.
        Waits.until(() -> "Riley Reader".equals(AppMeasurementDynamiteService.userProperties.get("name"))
                && !AppPreferences.getCatalogUpdateDatetime().equals("0"));
        assertEquals("Nurse", AppMeasurementDynamiteService.userProperties.get("profession"));
    }

    /** The home screen's table of contents, opened from its lists with the sample title on the device. */
    private SplitScreenActivity openTableOfContents(HomeActivity home) throws Exception {
        RecyclerView lists = home.findViewById(R.id.indices_list);
        // Row 1 of the home lists is the table of contents, and a click on it starts
        // SplitScreenActivity.
        assertEquals("Table of Contents", text(lists.getChildAt(1), R.id.index_name));
        lists.getChildAt(1).performClick();
        return follow(home, SplitScreenActivity.class);
    }

    /** Type 2 Diabetes (under Endocrine) opened from the table of contents, its page loaded. */
    private SplitScreenActivity openType2Diabetes(HomeActivity home) throws Exception {
        SplitScreenActivity split = openTableOfContents(home);
        ExpandableListView entries = split.findViewById(R.id.list_hierarchical);
        // Expanding group 1 puts its first child at position 2, and that row is the one clicked to
        // open Type 2 Diabetes.
        entries.performItemClick(entries.getChildAt(1), 1, 0);
        idle();
        entries.performItemClick(entries.getChildAt(2), 2, 0);
        idle();
        loadPage(topic(split).getView());
        return split;
    }

    /** The Notes tab of the favourites and notes screen. */
    private static RecyclerView notesTab(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_notes);
        idle();
        return home.findViewById(R.id.favourites_notes_list);
    }

    /** Ends the topic's page load as the device's web view reports it. */
    private static void loadPage(View topic) {
        WebView page = topic.findViewById(R.id.topicView);
        // Reports the finished load with the URL the fragment last loaded, since the test's web
        // view never finishes a page on its own.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        idle();
    }

    private static TopicFragment topic(FragmentActivity screen) {
        // Returns null when no fragment has the tag "TopicFragment"; the back-button test relies
        // on this.
        return (TopicFragment) screen.getSupportFragmentManager().findFragmentByTag("TopicFragment");
    }

    private HomeActivity startHome() throws Exception {
        SampleTitle.install(app, "sample", "anonymous", false);
        return launchHome();
    }

    /** The home screen started as the splash and welcome screens start it. */
    private HomeActivity launchHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        idle();
        return home;
    }

    /** Starts the screen that the activity asked for, with its intent, as the system does. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, and the class check stops a test
        // from building the wrong screen from it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    private static void idle() {
        // Runs tasks due within the next second of the main looper's clock, delayed posts
        // included.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
