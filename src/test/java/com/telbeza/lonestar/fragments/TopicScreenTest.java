/*
 * Robolectric tests open SplitScreenActivity on the sample title's main index and drive its topic
 * fragment the way a user would: list taps, the elastic menu, the toolbar's favourites popup,
 * swipes and links handed to the page client. After each action, idle advances the main looper by
 * 100 ms so that posted work runs before anything is asserted. Results are read from
 * AppPreferences, from files in the app's storage, from the shadow WebView's last loaded URL and
 * JavaScript callbacks, and from the activity's started-for-result intents. Every helper that goes
 * through topic() is called only after open has put a topic on screen.
 */
package com.telbeza.lonestar.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.activities.PurchaseActivity;
import com.telbeza.lonestar.activities.SplitScreenActivity;
import com.telbeza.lonestar.repository.models.HierarchicalList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.common.AppPreferences;
import app.common.PushPrefs;
import app.title.ContentModel;
import testutil.SampleTitle;
import util.StorageUtils;

/**
 * The topic screen as the home screen's list opens it: the split screen with the sample title's
 * main index (Asthma, Heart Failure (full edition only), Hypertension, Type 2 Diabetes). The host's
 * WebView loads nothing, so each test ends the page load the screen started, as the WebView does.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicScreenTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * This is rebuilt by setUp for each test. Every helper that reaches the topic fragment goes
     * through it.
     */
    private SplitScreenActivity activity;

    @Before
    public void openTheMainIndexAsTheHomeScreenDoes() throws IOException {
        SampleTitle.install(context, "sample", "anonymous", false);
        // Swiping has to be enabled, or the fling tests could not move between topics.
        PushPrefs.getInstance().setSwipeFeatureEnabled(true);
        ContentModel model = new ContentModel(context);
        // The static current title is set before the activity is built, together with the list
        // passed in the intent.
        BaseActivity.currentTitle = model.getTitle("lonestar");
        // The first of the title's hierarchical lists is the main index, and it is handed over as
        // the HIERARCHICAL_LIST extra.
        HierarchicalList mainIndex = model.getHierarchicalLists(AppPreferences.getCustomerId(), "lonestar.sample", false).get(0);
        Intent intent = new Intent(context, SplitScreenActivity.class).putExtra("VIEW_SAMPLE_TOPICS", false)
                .putExtra("SHOW_SEARCH", false).putExtra("HIERARCHICAL_LIST", mainIndex);
        activity = Robolectric.buildActivity(SplitScreenActivity.class, intent).setup().get();
        idle();
    }

    @Test
    public void openingATopicLoadsItsPageAndPutsItInTheHistory() {
        WebView page = open(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/sample/lonestar.sample/content/topics/Asthma.html"));
        // Entry 0 of the history is the topic that was opened most recently.
        assertEquals("Asthma", AppPreferences.getHistoryItems()[0].getTopicTitle());
    }

    @Test
    public void bookmarkingPutsTheTopicUnderFavouritesAndUnbookmarkingRemovesIt() {
        open(0);
        favouritesMenu(R.id.action_bookmark);
        assertEquals("Asthma", AppPreferences.getFavoriteTopics()[0].getTopicTitle());
        // The same menu item works as a toggle, so a second tap removes the bookmark.
        favouritesMenu(R.id.action_bookmark);
        assertEquals(0, AppPreferences.getFavoriteTopics().length);
    }

    @Test
    public void aSavedTextNoteReadsBackAfterReopeningTheTopic() {
        open(0);
        favouritesMenu(R.id.action_notes);
        Dialog notes = ShadowDialog.getLatestDialog();
        ((TextView) notes.findViewById(R.id.text_notes_text)).setText("Check peak flow");
        notes.findViewById(R.id.text_notes_save).performClick();
        // Going back closes the topic, so the note can only come back from what was saved, not
        // from the open dialog.
        activity.onBackPressed();
        idle();

        open(0);
        elasticMenu(R.id.notesMenuIcon);
        assertEquals("Check peak flow", text(ShadowDialog.getLatestDialog(), R.id.text_notes_text));
    }

    @Test
    public void anAudioNoteRecordedAndSavedIsListedAndDeleted() throws IOException {
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source reports a 3000 ms duration with no preparation delay, so playback of
        // the written file can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The app is expected to save the recording in the product directory, named after the
        // topic.
        File recording = new File(StorageUtils.getProductDirectory(context, context.getString(R.string.productUUID)), "Asthma.m4a");
        open(0);
        elasticMenu(R.id.voiceNotesMenuIcon);
        Dialog audio = ShadowDialog.getLatestDialog();
        audio.findViewById(R.id.audio_note_record).performClick();
        // the host's recorder writes nothing: the bytes a device's recorder would write
        Files.write(recording.toPath(), new byte[]{0, 0, 0, 24});
        audio.findViewById(R.id.audio_note_done).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(audio.isShowing());
        // The "Edit Audio Note" title shows that a note now exists. Tapping that item opens the
        // audio dialog again for the steps below.
        assertTrue(favouritesMenu(R.id.action_audio_notes).contains("Edit Audio Note"));

        audio = ShadowDialog.getLatestDialog();
        audio.findViewById(R.id.audio_note_play).performClick();
        audio.findViewById(R.id.audio_note_play).performClick();
        audio.findViewById(R.id.audio_note_delete).performClick();
        audio.findViewById(R.id.audio_note_close).performClick();
        idle();
        assertFalse(recording.exists());
        // Here the menu is opened only for the titles it returns. The title going back to "Add
        // Audio Note" shows that the note is gone.
        assertTrue(favouritesMenu(0).contains("Add Audio Note"));
    }

    @Test
    public void theFontSizeStepsUpAndDown() {
        WebView page = open(0);
        int size = page.getSettings().getDefaultFontSize();
        elasticMenu(R.id.fontPlusMenuIcon);
        // Each plus or minus tap moves the size by 2. So one up and two down from size gives size
        // - 2, and that value is also saved in the preferences.
        assertEquals(size + 2, page.getSettings().getDefaultFontSize());
        elasticMenu(R.id.fontMinusMenuIcon);
        elasticMenu(R.id.fontMinusMenuIcon);
        assertEquals(size - 2, page.getSettings().getDefaultFontSize());
        assertEquals(size - 2, AppPreferences.getTopicWebviewFontSize());
    }

    @Test
    public void aSearchTermIsKeptInTheSearchHistory() {
        open(0);
        elasticMenu(R.id.searchMenuIcon);
        View screen = topic().getView();
        ((TextView) screen.findViewById(R.id.txt_search_query)).setText("wheeze");
        screen.findViewById(R.id.btn_search).performClick();
        assertTrue(AppPreferences.getSearchInTopicHistory().contains("wheeze"));
    }

    @Test
    public void nextTopicOpensTheFollowingOneAndPreviousTheOneBefore() {
        // Entry 2 is Hypertension. A swipe to the left (negative dx) goes to the next topic, Type
        // 2 Diabetes, and a swipe to the right comes back.
        fling(open(2), -800);
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("/Type_2_Diabetes.html"));
        fling(webView(), 800);
        assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("/Hypertension.html"));
    }

    @Test
    public void aFullEditionTopicOpensThePurchaseScreenInTheSampleEdition() {
        WebView page = open(0);
        // From Asthma the next topic is Heart Failure, which exists only in the full edition, so
        // the sample edition opens the purchase screen.
        fling(page, -800);
        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a tap on a link to its page: the WebView hands the link's address to the page client
        String link = shadowOf(page).getLastLoadedUrl().replace("Asthma", "Heart_Failure");
        // A return value of true means the app handled the link itself instead of letting the
        // WebView load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void thePrintLinkOfAFormSendsTheFilledFormToThePrinter() throws IOException {
        WebView page = open(0);
        WebViewClient client = shadowOf(page).getWebViewClient();
        String html = filledForm("Two puffs");
        // Results of evaluated JavaScript come back as JSON string literals, which is why the
        // encoded page is wrapped in quotes.
        String source = "\"" + Uri.encode(html) + "\""; // the page script's result, as the web view hands it back

        // The generatetopdf scheme makes the app evaluate a script on the page, and the callback
        // is given the page as it would be returned.
        client.shouldOverrideUrlLoading(page, "generatetopdf://Asthma");
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(source);
        // the script the app loads next sends the page's source to the page client
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        client.shouldOverrideUrlLoading(page, "source://" + Uri.encode(html));
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(source);
        // Three seconds of looper time let the delayed print steps run before the jobs are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        List<PrintJob> jobs = ((PrintManager) activity.getSystemService(Context.PRINT_SERVICE)).getPrintJobs();
        // The print job's label is the topic name followed by "_Print".
        assertEquals("Asthma_Print", jobs.get(0).getInfo().getLabel());
        String printed = new String(Files.readAllBytes(new File(context.getFilesDir(), "Notes/newFile.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(printed.contains("Two puffs")); // the note, in the form's div
    }

    @Test
    public void aFormNoteWithAPercentSignIsSavedAsTyped() throws IOException {
        WebView page = open(0);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "savenotes://Asthma");
        // Uri.encode turns the % into %25, so the saved note matches the typed text only if the
        // encoded result is decoded exactly once.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + Uri.encode(filledForm("50% of the dose")) + "\"");
        String saved = new String(Files.readAllBytes(new File(context.getFilesDir(), "Notes/latest_common.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(saved.contains("50% of the dose"));
    }

    @Test
    public void recordingStoppedWithTheRecordButtonStopsItsTimer() throws InterruptedException {
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open(0);
        elasticMenu(R.id.voiceNotesMenuIcon);
        Dialog audio = ShadowDialog.getLatestDialog();
        // Threads that exist after the first record tap but not before it are taken to be the
        // recording's timers.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        audio.findViewById(R.id.audio_note_record).performClick();
        List<Thread> timers = new ArrayList<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        audio.findViewById(R.id.audio_note_record).performClick();
        assertFalse(timers.isEmpty());
        for (Thread timer : timers) {
            // Each timer gets up to 2 s to end after the second record tap has stopped the
            // recording.
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void aPronounceLinkShowsBothOfItsWords() {
        WebView page = open(0);
        // The %20 in the link has to reach the toast as a space.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "pronounce:word=peak%20flow");
        assertEquals("peak flow", ShadowToast.getTextOfLatestToast());
    }

    /** The Asthma page as the web view holds it once the user has typed the note into its form. */
    private static String filledForm(String note) throws IOException {
        // Adding a value attribute to the note1 textarea stands in for the text the user typed
        // into the form.
        return new String(Files.readAllBytes(SampleTitle.DATA.resolve("lonestar.sample/content/topics/Asthma.html")),
                StandardCharsets.UTF_8).replace("<textarea id=\"note1\">", "<textarea id=\"note1\" value=\"" + note + "\">");
    }

    /** Taps the list's entry and ends the load of the page it opens. */
    private WebView open(int entry) {
        ((ExpandableListView) activity.findViewById(R.id.list_hierarchical)).performItemClick(null, entry, entry);
        // The item is clicked with no view, using the entry both as its position and as its id.
        idle();
        WebView page = webView();
        // The host WebView never finishes loading by itself, so the page client is told the last
        // URL finished, as a device's WebView would do.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        idle();
        return page;
    }

    private TopicFragment topic() {
        // topic() returns the fragment the activity adds under the tag "TopicFragment".
        return (TopicFragment) activity.getSupportFragmentManager().findFragmentByTag("TopicFragment");
    }

    private WebView webView() {
        return topic().getView().findViewById(R.id.topicView);
    }

    private void elasticMenu(int button) {
        // The elastic menu's own button has to be tapped first so that its inner buttons can be
        // reached.
        topic().getView().findViewById(R.id.elastic_menu_button).performClick();
        topic().getView().findViewById(button).performClick();
        idle();
    }

    /** Opens the toolbar's favourites menu, taps its item with this id and gives the titles it showed. */
    private List<String> favouritesMenu(int item) {
        ((Toolbar) topic().getView().findViewById(R.id.topic_toolbar)).getMenu().performIdentifierAction(R.id.action_favourites, 0);
        idle();
        // The favourites popup is its own window, and the last window view is the newest one,
        // which is the popup just opened.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView popup = listIn(windows.get(windows.size() - 1));
        List<String> titles = new ArrayList<>();
        // The loop clicks the matching item but keeps going, so the returned list still holds
        // every title the popup showed.
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            MenuItem menuItem = (MenuItem) popup.getAdapter().getItem(i);
            titles.add(menuItem.getTitle().toString());
            if (menuItem.getItemId() == item) {
                popup.performItemClick(popup.getChildAt(i), i, i);
            }
        }
        idle();
        return titles;
    }

    /**
     * This is a depth-first search that returns the first ListView found, or null if the tree
     * contains none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** A quick horizontal swipe across the page, by dx pixels. */
    private static void fling(WebView page, int dx) {
        // Five events come 10 ms apart: a down, three moves and an up, all at y = 500. For dx =
        // -800, x runs 500, 300, 100, -100, -300 within 40 ms, which is fast enough to count as a
        // fling.
        long start = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            page.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, action, 500 + dx * step / 4f, 500, 0));
        }
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // This advances the main looper by 100 ms of virtual time and runs every task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
