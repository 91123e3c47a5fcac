/*
 * Shows one topic's HTML file in a WebView and adds the topic screen's tools around it: bookmarks
 * and history, search within the page, text and voice notes, font size, swipe navigation, pop-ups
 * and pronunciation. onAttach stores the host, onCreate reads the tablet and interactive-form
 * flags, and onCreateView inflates the binding, then calls setupWebView (which loads the page),
 * setupSearchView and bindMenuButtons in that order. Every link the page follows goes through
 * shouldOverrideUrl, which picks a handler from the URL's text. Each finished load reaches
 * PageClient.onPageFinished, which records loadedUrl, moves the topic to the front of history and
 * reapplies note highlights. For interactive forms, textarea values are kept per subtopic in
 * Notes/latest_common.json, filled back into a copy of the page written to an output folder, and
 * merged into Notes/newFile.html for printing.
 */
package com.telbeza.lonestar.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.common.AppPreferences;
import app.common.DataUsageUtils;
import app.common.DialogHelper;
import app.common.DrawableUtils;
import app.common.NavigationListener;
import app.common.PushPrefs;
import util.FileUtils;
import util.StorageUtils;
import app.fonts.FontLoader;
import app.notification.AudioNoteFragment;
import app.notification.BaseFragment;
import app.notification.ModelProvider;
import app.notification.TextNotesFragment;
import onboarding.OnboardingStore;
import app.screens.PopupBinding;
import app.screens.TopicBinding;
import app.title.ContentModel;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.activities.HomeActivity;
import com.telbeza.lonestar.activities.PurchaseActivity;
import com.telbeza.lonestar.activities.SplitScreenActivity;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.repository.models.Edition;
import com.telbeza.lonestar.repository.models.Title;
import com.telbeza.lonestar.repository.models.Topic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Fragment that displays a single topic inside a WebView, with support for
 * bookmarking, search, text/audio notes, font sizing, swipe navigation,
 * PDF printing of interactive notes, and pronunciation (TTS).
 */
public class TopicFragment extends BaseFragment {

    // ============================================================
    // Fields
    // ============================================================

    private String tag = this.getClass().getSimpleName();

    // Views & Layouts
    private Toolbar toolbar;
    /**
     * Main content view; its settings are also held in webSettings for font-size changes.
     */
    private WebView webView;
    private RelativeLayout contentLayout;

    //Popup
    private PopupWindow popup;
    /**
     * True while a pop-up created by showPopupPage is on screen; showPopupPage, its 15-second
     * timer and dismissPopup all read or reset it.
     */
    private boolean popupShowing;
    private View popupView;
    private RelativeLayout overlayLayout;
    private WebView popupWebView;

    // Topic state
    private String topicUrl;
    /**
     * Title passed in the arguments. It is used for the toolbar, analytics, the print job name,
     * and as the case-insensitive key of this page's entry in the notes JSON.
     */
    private String displayName;
    private String anchor;
    private String targetId;
    private String pdfName;
    /**
     * URL reported by the most recent onPageFinished; buildHistoryItem derives the topic title
     * from it.
     */
    private String loadedUrl;
    /**
     * Read from a boolean resource in onCreate, before onCreateView calls setupWebView, which
     * already reads it.
     */
    private boolean isInteractiveForm;
    /**
     * Set when an internal link is allowed to load. The next finished page with a title then logs
     * one Viewed_Topic event and clears the flag.
     */
    private boolean pageLoadPending;
    private boolean isResumed = true;
    /**
     * The host activity cast in onCreateView; findTopic and findTopicByName read the content model
     * through it.
     */
    private ModelProvider modelProvider;

    // Navigation & Dialogs
    private static NavigationListener navigationListener;

    // Device context
    private boolean isTablet;

    // ActionBar
    private ActionBar actionBar;

    /**
     * Set by the deprecated onAttach(Activity) overload, while hostContext comes from
     * onAttach(Context). Both are filled before onCreate runs.
     */
    private Activity hostActivity;
    private Context hostContext;
    /**
     * Refreshed from the favourites store on each finished page and by setHistoryBookmark.
     */
    private boolean isBookmarked;
    /**
     * Name used for note dialogs and for the note file and folder names. Each finished page resets
     * it to displayName.
     */
    private String topicName;
    private boolean showNotes;
    private boolean showAudioNotes;
    /**
     * Makes the notes dialog requested by the arguments open only on the first finished page, not
     * on every later load or reload.
     */
    private boolean notesAutoShown = false;
    /**
     * Set by handleBack on an interactive form. A later save clears it and pops this fragment off
     * the back stack.
     */
    private boolean closeAfterSave;
    /**
     * True after a savenotes link. The generatetopdf/source branch clears it, and
     * saveNotesFromPage only builds a print copy while it is false.
     */
    private boolean notesSaved;

    //Analytics
    public AnalyticsTracker analytics;

    //For Binding
    private TopicBinding binding;

    /**
     * Row holding the elastic menu's button. It is hidden while the search view is up and shown
     * again by showContentView.
     */
    private ConstraintLayout searchLayout;

    /***ELASTIC POP-UP MENU COMPONENTS ***/
    private CardView menuCard;

    /**
     * One shared listener for the five elastic-menu option buttons. It dispatches on view id in
     * onMenuOptionClick.
     */
    private View.OnClickListener clickListener;


    private WebSettings webSettings;

    private TextToSpeech textToSpeech;


    private AutoCompleteTextView searchInput;
    /**
     * Past search terms loaded from AppPreferences. They feed the autocomplete dropdown and are
     * saved back whenever one is added.
     */
    private Set<String> searchHistory;
    private View searchView;

    // ============================================================
    // 1. LIFECYCLE & INITIALIZATION
    // ============================================================
    public TopicFragment() {
        // Built in the constructor, so every button bound later in bindMenuButtons gets the same
        // instance.
        this.clickListener = view -> {
            onMenuOptionClick(view);
        };
    }
    /**
     * Inflate and configure views for the topic screen.
     */
    private void setupWebView(LayoutInflater inflater) {
        // Called once from onCreateView. It wires views from the binding, reads the arguments,
        // configures the WebView and starts the first load, so binding, hostActivity and
        // isInteractiveForm must already be set.
        PageClient pageClient = new PageClient();
        contentLayout = binding.homeView;
        webView = binding.topicWebView;
        toolbar = binding.topicToolbar.toolbar;
        overlayLayout = binding.popupContainer;

        // inflating custom view
        PopupBinding popupBinding = PopupBinding.inflate(inflater);
        popupView = popupBinding.getRoot();
        popupWebView = popupBinding.webView;
        popupWebView.getSettings().setAllowFileAccess(true);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the pop-up content closes it.
                if (popupShowing)
                    dismissPopup();
            }
        });

        ((AppCompatActivity) hostActivity).setSupportActionBar(toolbar);
        // The support action bar exists only after setSupportActionBar, and configureToolbar
        // checks it, so these two lines must come first.
        actionBar = ((AppCompatActivity) hostActivity).getSupportActionBar();

        configureToolbar();

        // If we are coming in from the hierarchical lists we already
        // have all the properties we need stored in the bundle.
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // These keys match the ones written by both newInstance factories. A missing key
            // yields null for strings and false for the booleans.
            topicUrl = bundle.getString("topic_url");
            anchor = bundle.getString("anchor");
            targetId = bundle.getString("target_id");
            displayName = bundle.getString("topic_displayName");
            showNotes = bundle.getBoolean("Notes");
            showAudioNotes = bundle.getBoolean("AudioNotes");
            toolbar.setTitle(displayName);
            topicName = displayName;


        } else {
            Log.e(tag, "Arguments are null");
        }

        // PageClient sends every link through shouldOverrideUrl and records each finished page.
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Pages can call the bridge under the JavaScript name JSInterface.
        webView.addJavascriptInterface(new JsBridge(hostContext), "JSInterface");
        webView.getSettings().setAllowFileAccess(true);

        GestureDetector gestureDetector = new GestureDetector(hostContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
                // Both thresholds are 450, in pixels for distance and pixels per second for
                // velocity. Example: a drag from x=100 to x=700 with 50 px of vertical drift at
                // 900 px/s passes all three checks.
                final float SWIPE_THRESHOLD_VELOCITY = 450;
                final float SWIPE_MIN_DISTANCE = 450;

                // With the swipe setting off, every fling shows a toast and nothing else happens.
                if (PushPrefs.getInstance().getSwipeFeatureEnabled()) {

                    float scrollY = e2.getY() - e1.getY(), scrollX = e2.getX() - e1.getX();

                    // Swipe navigation applies only when the topic was opened from the
                    // hierarchical list; otherwise the fling is passed on unchanged.
                    if (!AppPreferences.isNavigatedFromHierarchicalList()) {
                        return super.onFling(e1, e2, velocityX, velocityY);
                    } else {
                        if (Math.abs(scrollX) > Math.abs(scrollY) && (Math.abs(scrollX) > SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
                            // A positive horizontal distance is a left-to-right swipe and shows
                            // the previous topic; a negative one shows the next. Both go through
                            // the static listener set by the public factory.
                            if (scrollX > 0) {
                                if (navigationListener != null) {
                                    navigationListener.showPreviousTopic();
                                }
                            } else {
                                if (navigationListener != null) {
                                    navigationListener.showNextTopic();
                                }
                            }
                        }
                    }

                } else {
                    Toast.makeText(hostContext, "Please enable swipe feature", Toast.LENGTH_SHORT).show();
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The detector's result is returned as the touch result.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // webSettings must be assigned before applyFontSize, which reads and writes it.
        applyFontSize();

        // Spaces are percent-encoded for the WebView. Example: ".../My Topic.html" becomes
        // ".../My%20Topic.html". Code that checks the file on disk turns %20 back into spaces.
        if (topicUrl.contains(" ")) {
            topicUrl = topicUrl.replace(" ", "%20");
        }

        // The anchor is appended directly, so it must carry its own leading "#".
        if (anchor != null) {
            webView.loadUrl(topicUrl + anchor);
        } else {
            webView.loadUrl(topicUrl);
        }
        // For interactive forms the page loaded above is replaced by renderNotesHtml, which may
        // load a copy with saved notes filled in.
        if (isInteractiveForm) {

            renderNotesHtml(webView, topicUrl);
        }
    }

    private boolean isAllNotesEmpty(HashMap<String, String> allNotes) {
        // Returns true when every value is empty, and also for a map with no entries, so a page
        // without textareas counts as empty.
        for (HashMap.Entry<String, String> entry : allNotes.entrySet()) {
            if (!entry.getValue().isEmpty())
                return false;
        }
        return true;
    }

    private void onMenuOptionClick(View view) {
        // Maps the tapped button to its action and to a label for the analytics event.
        int viewId = view.getId();
        Map<String, String> properties = new HashMap<>();
        // GO based on the view id
        if (viewId == R.id.notesMenuIcon) {
            showTextNotes(true);
            properties.put("menuOption", "AddOrEditNotesAction");
        } else if (viewId == R.id.voiceNotesMenuIcon) {
            showVoiceNotes(true);
            properties.put("menuOption", "VoiceNotesAction");
        } else if (viewId == R.id.fontPlusMenuIcon) {
            changeFontSize(true);
            properties.put("menuOption", "FontSizeIncreaseAction");
        } else if (viewId == R.id.fontMinusMenuIcon) {
            changeFontSize(false);
            properties.put("menuOption", "FontSizeDecreaseAction");
        } else if (viewId == R.id.searchMenuIcon) {
            showSearchView();
            properties.put("menuOption", "SearchInTopicAction");
        }

        // The menu collapses and an event is logged after every click, even when the id matches no
        // option and the property map stays empty.
        hideMenuReveal();
        analytics.logEvent("Elastic_Menu_Option_Selected", properties);
    }

    private void saveNotesFromEncodedHtml(String encodedHtml) {
        // The callback value is a JSON string literal of URI-encoded HTML, decoded once; a second
        // decode would read a literal "%" in a note as an escape.
        String html = Uri.decode(encodedHtml);
        // Empty notes are not written, but the toast still reports it and the close step below
        // runs anyway.
        if (saveNotesFromHtml(html)) {
            Toast.makeText(getContext(), "Note Saved", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Notes is empty", Toast.LENGTH_SHORT).show();
        }
        // Back on an interactive form closes the screen once its notes are saved.
        if (closeAfterSave && getFragmentManager() != null) {
            closeAfterSave = false;
            getFragmentManager().popBackStack();
        }
    }

    private void printNotesFromEncodedHtml(WebView webView, String encodedHtml) {
        // The page's notes are first saved to JSON. Printing continues only when that save
        // succeeded; pdfName carries the URL that started it.
        String html = Uri.decode(encodedHtml);
        if (saveNotesFromHtml(html)) {
            saveNotesFromPage(webView, pdfName);
        } else {
            Toast.makeText(getContext(), "Notes is empty", Toast.LENGTH_SHORT).show();
        }
    }


    private void openPurchaseScreen() {
        // Started from the host activity rather than the fragment, so the activity receives the
        // result.
        Intent intent = new Intent(hostActivity, PurchaseActivity.class);
        intent.putExtra("show_carousel", false);
        hostActivity.startActivityForResult(intent, 2);
    }

    private void showPopupPage(String url) {
        // Show contents in popup window
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A new PopupWindow is built on every call, but it is shown only when none is showing. If
        // one is showing, the call closes it instead, so a second pop-up link acts as a toggle.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        // this is to dismiss the popup if we click outside of it
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The URL loads into the shared pop-up WebView before the show-or-dismiss decision, so a
        // toggle-off call still loads the page.
        popupWebView.loadUrl(url);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dismissPopup();
            }
        });
        if (!popupShowing) {
            overlayLayout.setVisibility(View.VISIBLE);
            popup.showAtLocation(popupView, Gravity.CENTER_HORIZONTAL, 0, -40);
            popupShowing = true;
            final Handler handler = new Handler();
            final PopupWindow shownPopup = popup;
            // The popup closes on its own after 15 seconds, unless another has replaced it.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Comparing against the captured instance stops an old timer from closing a
                    // pop-up opened later.
                    if (popup != shownPopup) return;
                    popup.dismiss();
                    overlayLayout.setVisibility(View.INVISIBLE);
                    popupShowing = false;

                }
            }, 15000);
        } else {
            dismissPopup();
        }
    }

    private void handleLockedContent() {
        // While a download runs the purchase screen is not opened; only a long toast is shown.
        if (!DataUsageUtils.isDownloadInProgress()) {
            trackPurchaseScreenOpened();
            openPurchaseScreen();
        } else {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Factory method using existing constructor.
     */
    static TopicFragment newInstance(String topicUrl, String topicTitle, String anchor, String targetId, boolean showNotes, boolean showAudioNotes) {
        // Package-private factory. Unlike the public overload it leaves the static
        // navigationListener as it was.
        TopicFragment fragment = new TopicFragment();

        Bundle bundle = new Bundle();
        bundle.putString("topic_url", topicUrl);
        bundle.putString("topic_displayName", topicTitle);
        bundle.putString("anchor", anchor);
        bundle.putString("target_id", targetId);
        bundle.putBoolean("Notes", showNotes);
        bundle.putBoolean("AudioNotes", showAudioNotes);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory method with NavigationListener callback.
     */
    public static TopicFragment newInstance(String topicUrl, String topicTitle, String anchor, String targetId, boolean showNotes, boolean showAudioNotes, NavigationListener listener) {
        TopicFragment fragment = new TopicFragment();
        // navigationListener is static, so this overwrites the listener for every TopicFragment,
        // including ones already on screen.
        navigationListener = listener;

        Bundle bundle = new Bundle();
        bundle.putString("topic_url", topicUrl);
        bundle.putString("topic_displayName", topicTitle);
        bundle.putString("anchor", anchor);
        bundle.putString("target_id", targetId);
        bundle.putBoolean("Notes", showNotes);
        bundle.putBoolean("AudioNotes", showAudioNotes);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * ANIMATE MENU REVEAL
     * MenuCard is the card with buttons
     */
    private void animateMenuReveal() {

        // The reveal starts at the card's centre and grows from radius 0 to half the card's longer
        // side. Example: a 300x120 card grows to radius 150.
        int cx = menuCard.getMeasuredWidth() / 2;
        int cy = menuCard.getMeasuredHeight() / 2;

        int maxRadius = Math.max(menuCard.getWidth(), menuCard.getHeight()) / 2;

        Animator revealAnim = ViewAnimationUtils.createCircularReveal(
                menuCard,
                cx,
                cy,
                0,
                maxRadius);
        // The card is made visible before the animation starts so the reveal can draw it.
        menuCard.setVisibility(View.VISIBLE);
        revealAnim.start();

    }

    /**
     * Show the audio notes dialog for this topic.
     */
    public void showVoiceNotes(boolean isTopic) {
        // The isTopic argument is not read. An existing fragment tagged "dialog" is removed in the
        // same transaction, so only one notes dialog is attached at a time.
        Bundle bundle = new Bundle();
        bundle.putString("notes_title", topicName);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        AudioNoteFragment audioNotesFragment = new AudioNoteFragment();
        audioNotesFragment.setArguments(bundle);

        audioNotesFragment.show(ft, "dialog");
    }

    private void saveNotesFromPage(final WebView mWebView, String url) {
        try {

            if (!url.contains("source")) {
                mWebView.loadUrl("javascript:this.document.location.href = 'source://' + encodeURI(document.documentElement.outerHTML);");
            } else {
                HashMap<String, String> notesMap = new HashMap<>();
                String html = URLDecoder.decode(url, "UTF-8");
                final Document doc = Jsoup.parse(html.substring("source://".length()));
                ArrayList<Element> content = doc.select("textarea");
                for (Element element : content) {
                    notesMap.put(element.id(), element.attr("value"));
                }

                saveNotesJson(notesMap);

                // A save started by handleBack ends here by leaving the screen, with no toast and
                // no print.
                if (closeAfterSave) {
                    closeAfterSave = false;
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStack();
                } else {
                    if (notesSaved) {
                        Toast.makeText(hostActivity, "Note saved!", Toast.LENGTH_SHORT).show();
                    } else {

                        int i = topicUrl.lastIndexOf('/');
                        String topicFolder = topicUrl.substring(0, i);
                        int j = topicFolder.lastIndexOf('/');
                        String contentFolder = topicFolder.substring(0, j);
                        int k = contentFolder.lastIndexOf('/');
                        String editionFolder = contentFolder.substring(0, k);

                        // The edition folder, to which the hidden id is appended.
                        String filePath = editionFolder + findTopic(targetId).getTopicHiddenId();
                        filePath = filePath.substring(7);
                        //Asset to write

                        String myData = FileUtils.readText(hostActivity, filePath);
                        Document printPage = Jsoup.parse(myData);
                        ArrayList<Element> tableDetails = printPage.select("table");
                        for (Element table : tableDetails) {

                            // Selects divs inside tables whose id contains "note" followed by
                            // digits, such as note1 or note12. A div is filled only when a
                            // textarea with the same id was saved.
                            ArrayList<Element> divs = table.select("div[id~=note[0-9]+]");

                            for (Element div : divs) {
                                if (notesMap.containsKey(div.id())) {
                                    div.text(notesMap.get(div.id()));
                                }
                            }
                        }

                        // The filled page becomes Notes/newFile.html, which the delayed task below
                        // loads and prints.
                        writeEditedPage(printPage);

                        renderNotesHtml(mWebView, topicUrl);

                        //Need to postdelayed to hold the pdf creation
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // The page is shown zoomed out at full width before printing. The
                                // job name is the display name with spaces removed plus "_Print";
                                // "Care Plan" becomes "CarePlan_Print".
                                String printCopyPath = hostActivity.getFilesDir() + "/Notes/newFile.html";
                                mWebView.clearHistory();
                                mWebView.setInitialScale(1);
                                mWebView.getSettings().setUseWideViewPort(true);
                                mWebView.getSettings().setLoadWithOverviewMode(true);
                                mWebView.loadUrl("file://" + printCopyPath);
                                PrintManager printManager = (PrintManager) hostActivity.getSystemService(Context.PRINT_SERVICE);
                                String jobName = displayName.replaceAll(" ", "") + "_Print";
                                PrintDocumentAdapter printAdapter = mWebView.createPrintDocumentAdapter(jobName);
                                // The print service can be null, in which case nothing is printed.
                                if (printManager != null) {
                                    printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
                                }
                            }
                        }, 2000);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean saveNotesFromHtml(String html) {
        try {
            // Parses the already decoded page, maps textarea id to value attribute, and writes the
            // notes JSON unless every value is empty. It returns true only when that write
            // succeeded.
            final Document doc = Jsoup.parse(html);
            ArrayList<Element> content = doc.select("textarea");
            HashMap<String, String> notesMap = new HashMap<>();
            for (Element element : content) {
                // The value is read from the textarea's value attribute, as in saveNotesFromPage.
                notesMap.put(element.attr("id"), element.attr("value"));
            }
            // A page whose textareas are all blank, or that has none, returns false and leaves the
            // stored JSON untouched.
            if (!isAllNotesEmpty(notesMap)) {
                return saveNotesJson(notesMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private PopupMenu.OnMenuItemClickListener createFavouritesMenuListener(MenuItem menuItem) {
        // The favourites pop-up offers three actions. Each handled item returns true; any other id
        // returns false.
        return new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.action_bookmark) {
                    toggleBookmark(menuItem);
                    return true;
                } else if (item.getItemId() == R.id.action_notes) {
                    showTextNotes(true);
                    return true;
                } else if (item.getItemId() == R.id.action_audio_notes) {
                    showVoiceNotes(true);
                    return true;
                } else {
                    return false;
                }
            }
        };
    }

    private boolean handleInternalLink(String url) {
        if (url != null && url.contains("html") || url.contains("htm")) {
            // The fragment after "#" is dropped only for the existence check; the original URL,
            // anchor included, is the one loaded. A topic whose file is missing counts as locked.
            String path = url.replace("file://", "");
            boolean isUnlocked = true;
            if (path.contains("#")) {
                path = path.substring(0, path.indexOf("#"));
            }

            if (!FileUtils.exists(path))
                isUnlocked = false;

            // The pop-up closes before either outcome, so a followed link never leaves it open
            // above the main page.
            dismissPopup();

            if (isUnlocked) {
                webView.loadUrl(url);
                pageLoadPending = true;
            } else {
                handleLockedContent();
            }
        }
        // Returning true keeps the pop-up WebView from navigating itself; the link opens in the
        // main view or the purchase screen.
        return true;
    }

    private synchronized void requestPageSourceForSave() {
        // evaluateJavascript's callback runs later, so the save and any close-after-save happen
        // after this method returns.
        webView.evaluateJavascript("(function() { return encodeURI(document.documentElement.outerHTML) })();", html -> {

            saveNotesFromEncodedHtml(html);
        });
        // The cache is cleared right after the request, without waiting for the callback.
        webView.clearCache(true);
    }

    private void trackPurchaseScreenOpened() {
        Map<String, String> prop = new HashMap<>();
        prop.put("Source", "LockedTopic");
        analytics.logEvent("Opened_Purchase_Screen", prop);
    }

    private void trackTopicViewed(String topicTitle) {
        Map<String, String> prop = new HashMap<>();
        prop.put("TopicName", topicTitle);
        analytics.logEvent("Viewed_Topic", prop);
    }

    /**
     * Refresh autocomplete dropdown adapter with current search history.
     */
    private void refreshSearchAdapter() {
        // A new adapter is built from the current set each time, so the dropdown order is whatever
        // the set iterates.
        ArrayAdapter<String> searchAdapter = new ArrayAdapter<>(hostActivity, android.R.layout.simple_list_item_1, searchHistory.toArray(new String[0]));
        searchInput.setAdapter(searchAdapter);
    }

    private void updateBookmarkState() {
        // Uses the page's HTML title, while onCreateOptionsMenu checks the favourites store with
        // displayName.
        isBookmarked = DataUsageUtils.isFavourite(webView.getTitle());
    }

    private void applyFontSize() {
        // A stored size of 0 means none was saved. The WebView's default is used and persisted, so
        // later +/- steps start from a real value.
        int fontSize = AppPreferences.getTopicWebviewFontSize();
        if (fontSize == 0) {
            fontSize = webSettings.getDefaultFontSize();
            AppPreferences.setTopicWebviewFontSize(fontSize);
        }
        webSettings.setDefaultFontSize(fontSize);
    }

    private void bindMenuButtons() {

        // Called at the end of onCreateView. The search layout and menu card saved here are later
        // used by showContentView, showSearchView and the reveal animations.
        ImageButton menuBtn = binding.elasticMenu.menuButton;
        ImageButton notesMenuBtn = binding.elasticMenu.notesButton;
        ImageButton voiceNotesMenuBtn = binding.elasticMenu.voiceNotesButton;
        ImageButton fontPlusMenuBtn = binding.elasticMenu.fontPlusButton;
        ImageButton fontMinusMenuBtn = binding.elasticMenu.fontMinusButton;
        ImageButton searchMenuBtn = binding.elasticMenu.searchMenuButton;

        this.searchLayout = binding.elasticMenu.searchLayout;
        this.menuCard = binding.elasticMenu.menuCard;

        notesMenuBtn.setOnClickListener(clickListener);
        voiceNotesMenuBtn.setOnClickListener(clickListener);
        fontPlusMenuBtn.setOnClickListener(clickListener);
        fontMinusMenuBtn.setOnClickListener(clickListener);
        searchMenuBtn.setOnClickListener(clickListener);

        // The menu button toggles the card by its visibility: visible hides it, anything else
        // reveals it.
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuCard.getVisibility() == View.VISIBLE) {
                    hideMenuReveal();
                } else {
                    animateMenuReveal();
                }
            }
        });
    }

    private void configureToolbar() {
        // Only runs when setSupportActionBar produced an action bar.
        if (actionBar != null) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.Gray50));
            toolbar.setDrawingCacheBackgroundColor(getResources().getColor(R.color.Gray50));
            // By Java precedence this reads HomeActivity OR (tablet AND topicVisible); in either
            // case the up/home button is switched off.
            if (hostActivity instanceof HomeActivity || isTablet && SplitScreenActivity.topicVisible) {
                disableNavigationBar();
            }
        }
    }

    /**
     * Show the PopupMenu anchored to the favourites menu item.
     */

    private void showFavouritesMenu(View menuItemView, MenuItem menuItem) {
        // The PopupMenu anchors to the toolbar view of the favourites item. Titles are set before
        // show so they match the current bookmark and note files.
        PopupMenu popupMenu = new PopupMenu(hostActivity, menuItemView);

        popupMenu.inflate(R.menu.favourites_notes_menu);

        updateMenuTitles(popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(createFavouritesMenuListener(menuItem));

        popupMenu.show();

    }

    /**
     * Add a search term to history and refresh autocomplete.
     */
    private void addSearchQuery(String searchStr) {
        // Blank or already stored terms are ignored.
        if (!searchHistory.contains(searchStr) && !searchStr.equals("")) {
            // The term is added to a fresh copy, not to the set returned by AppPreferences, and
            // the copy is what gets saved.
            searchHistory = new HashSet<>(searchHistory);
            searchHistory.add(searchStr);
            refreshSearchAdapter();
            //persisting the search items
            AppPreferences.setSearchInTopicHistory(searchHistory);
        }
    }

    /**
     * Show a short toast if the message is non-empty.
     */
    private void showToast(String message) {
        // Empty messages are skipped.
        if (!message.equals("")) {
            Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggle the favourite state for the current topic based on menu item state
     * and update analytics + menu icon/tint.
     */
    private void toggleBookmark(MenuItem bookMarkMenuItem) {
        // The menu item's checked state is the bookmark state. Checked means it is currently a
        // favourite and this tap removes it; only an addition logs the Bookmarked_Page event.
        if (bookMarkMenuItem.isChecked()) {
            bookMarkMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_round_star_border_24px));
            bookMarkMenuItem.setChecked(false);
        } else {
            bookMarkMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_baseline_star_24px));

            bookMarkMenuItem.setChecked(true);
            // analytics event for the bookmark
            Map<String, String> properties = new HashMap<>();
            properties.put("TopicName", displayName);
            analytics.logEvent("Bookmarked_Page", properties);
        }
        DataUsageUtils.tintMenuItem(hostContext, bookMarkMenuItem, R.color.Gray50);

        // Reads the state just set above, so the stored history matches the icon.
        setHistoryBookmark(bookMarkMenuItem.isChecked());
    }

    /**
     * Add/update topic in "history" table used as bookmarks/recents.
     */
    private void setHistoryBookmark(boolean bookmark) {
        // buildHistoryItem can return null when no topic matches the loaded page. In that case
        // only the field changes and storage is untouched.
        isBookmarked = bookmark;
        HistoryItem historyItem = buildHistoryItem();
        if (historyItem != null) {
            if (bookmark) {
                DataUsageUtils.addHistoryItem(historyItem);
            } else {
                DataUsageUtils.removeHistoryItem(historyItem);
            }
        }
    }

    /**
     * Move this topic to the top of the "history" table (the topics opened lately).
     */
    private void moveToTopOfHistory() {
        // Runs on every finished page. Deleting the existing entry before inserting at index 0
        // keeps one copy of the topic, at the front.
        HistoryItem historyItem = buildHistoryItem();
        if (historyItem != null) {
            DataUsageUtils.deleteHistoryItem(historyItem);
            ArrayList<HistoryItem> history = new ArrayList<>(Arrays.asList(DataUsageUtils.getHistoryItems()));
            history.add(0, historyItem);
            AppPreferences.setHistoryItems(history.toArray(new HistoryItem[0]));
        }
    }

    /**
     * Check if JSON array already contains an entry for the current subtopic.
     */
    private boolean hasSubTopicEntry(JSONArray subTopicList) {
        // Name comparison ignores case. An entry that can't be read is logged and skipped, not
        // treated as a match.
        for (int i = 0; i < subTopicList.length(); i++) {
            try {
                JSONObject topicObj = subTopicList.getJSONObject(i);
                String subTopicName = topicObj.getString("subTopicName");
                if (subTopicName.equalsIgnoreCase(displayName)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * If a saved notes JSON exists, populate textareas in the loaded HTML
     *
     * Otherwise fall back to loading the source HTML directly.
     */
    private void renderNotesHtml(WebView webView, String filePath) {
        // Fills the page's textareas from the saved notes file, writes the result to
        // output/tempHTML.html beside the content folder, and loads that copy. Without a notes
        // file it reloads the topic page itself.
        try {
            String noteFileJSON = hostActivity.getFilesDir() + "/Notes/latest_common.json";
            if (FileUtils.exists(noteFileJSON)) {
                String myHTMLToRender;
                // The path's spaces were percent-encoded for the WebView; the file has real ones.
                if (FileUtils.exists(filePath.replaceAll("file://", "").replace("%20", " "))) {
                    Log.i("TF", "html file is exist");
                    myHTMLToRender = FileUtils.readText(hostActivity, filePath.replaceAll("file://", "").replace("%20", " "));
                    try {

                        final Document doc = Jsoup.parse(myHTMLToRender);
                        ArrayList<Element> content = doc.select("textarea");

                        String myData = FileUtils.readText(hostActivity, noteFileJSON);

                        JSONObject consolidateJSON = new JSONObject(myData);
                        JSONArray subTopicList = consolidateJSON.getJSONArray("subTopics");
                        // Only an entry whose subTopicName equals displayName, ignoring case, is
                        // used, so a topic without saved notes keeps its blank textareas.
                        if (hasSubTopicEntry(subTopicList)) {
                            //found current subtopic. prefill the stored text.
                            int curPos = findSubTopicIndex(subTopicList);
                            for (Element element : content) {
                                // Both the value attribute and the textarea body are set.
                                // saveNotesFromHtml and saveNotesFromPage read the attribute back.
                                // A textarea id missing from the entry makes getString throw; the
                                // JSONException handler then skips writing and loading the copy.
                                element.attr("value", subTopicList.getJSONObject(curPos).getString(element.id()));
                                element.val(subTopicList.getJSONObject(curPos).getString(element.id()));
                            }
                        }
                        int i = topicUrl.lastIndexOf('/');
                        System.out.println(topicUrl.substring(0, i));
                        System.out.println("------------------" + topicUrl.substring(0, i));
                        String topicFolder = topicUrl.substring(0, i);
                        int j = topicFolder.lastIndexOf('/');
                        String contentFolder = topicFolder.substring(0, j);
                        String outPutPath = contentFolder + "/" + "output" + "/";
                        String finalpath = outPutPath.replace("file:/", "");
                        System.out.println("-----outPut-------------" + outPutPath);
                        File fileOutput = new File(finalpath);
                        if (!fileOutput.exists()) {
                            fileOutput.mkdirs();
                        }
                        final File file = new File(fileOutput, "tempHTML.html");
                        try {
                            // The copy is rewritten on every render, so it always reflects the
                            // latest saved notes.
                            file.createNewFile();
                            FileOutputStream fOut = new FileOutputStream(file);
                            OutputStreamWriter myOutWriter =
                                    new OutputStreamWriter(fOut);
                            myOutWriter.append(doc.outerHtml());

                            myOutWriter.close();

                            fOut.flush();
                            fOut.close();
                            String newUrl = outPutPath + "tempHTML.html";
                            Log.i("TF>>>URL>>>>>>", ">>newURL>>>>>>>" + newUrl);
                            // The copy is loaded into the main view rather than the WebView passed
                            // in. Its URL contains "output", which buildHistoryItem checks.
                            this.webView.loadUrl(newUrl);
                        } catch (IOException e) {
                            Log.e("Exception", "File write failed: " + e.toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("TF", "html file is not exist");
                }
            } else {
                // No saved notes at all: the page loads as in setupWebView, with any anchor
                // appended.
                if (anchor != null) {
                    this.webView.loadUrl(topicUrl + anchor);
                } else {
                    this.webView.loadUrl(topicUrl);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Find index of the current subtopic in the JSON array, or -1 if not found.
     */
    private int findSubTopicIndex(JSONArray subTopicList) {
        // Returns the first index whose subTopicName matches displayName ignoring case, or -1 when
        // none does. Unreadable entries are skipped.
        for (int i = 0; i < subTopicList.length(); i++) {
            try {
                JSONObject topicObj = subTopicList.getJSONObject(i);
                String subTopicName = topicObj.getString("subTopicName");
                if (subTopicName.equalsIgnoreCase(displayName)) {
                    return i;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Load and highlight all saved voice/text notes for this topic file.
     */
    private void restoreNoteHighlights() {
        // Notes for a topic are files in a folder named after topicName inside the product
        // directory. Each file's name minus its extension is the text searched for and
        // highlighted.
        String productUUID = getResources().getString(R.string.productUUID);
        String contentPath = StorageUtils.getProductDirectory(hostContext, productUUID);
        try {
            File f = new File(contentPath + File.separator + topicName);
            // A missing or empty folder leaves the page unchanged.
            if (f.exists()) {
                File[] files = f.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                for (File file : files) {
                    String fileName = file.getName();

                    // 1. Let's find out Highlight colors for works according to file extension
                    String highlightColor = "#";
                    String noteText = "";
                    String noteType = "";
                    if (fileName.contains(".txt")) {
                        noteText = fileName.replace(".txt", "");
                        int color = ContextCompat.getColor(hostActivity, R.color.highlight_notes);
                        // The alpha byte is masked off and the rest written as hex. Example:
                        // 0xFFFFEB3B & 0xffffff is 0xFFEB3B, giving "#ffeb3b".
                        highlightColor += Integer.toHexString(color & 0xffffff);
                        // The link target built here ("notes:" or "voice_notes:" plus the text)
                        // comes back through shouldOverrideUrl when the highlighted words are
                        // tapped.
                        noteType = "notes:" + noteText;
                    } else if (fileName.contains(".m4a")) {
                        noteText = fileName.replace(".m4a", "");
                        int color = ContextCompat.getColor(hostActivity, R.color.highlight_voice_notes);
                        highlightColor += Integer.toHexString(color & 0xffffff);
                        noteType = "voice_notes:" + noteText;
                    }
                    //2. Highlight
                    highlightText(noteText, highlightColor, noteType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle all custom URL schemes inside the HTML content:
     * http(s), artinart:, popup:, html/htm internal, generatetopdf://, source://, savenotes, notes:, voice_notes:, pronounce:.
     * Returns true to cancel navigation (handled), false to let WebView continue.
     */
    private boolean shouldOverrideUrl(WebView view, String url) {

        // Following a link to the topic's own URL reloads the page instead of loading it again.
        // Branch order matters, since later tests use contains and can overlap.
        if (url.equals(topicUrl)) {
            view.reload();
        } else if (url.startsWith("pronounce:")) {
            // Pronounce the given text in WebView
            final String word = url.substring(url.indexOf("=") + 1).replace("%20", " ");
            // The word is everything after the first "=". Example: "pronounce:w=ice%20cream" gives
            // "ice cream", which is shown in a toast before it is spoken.
            Toast.makeText(hostContext, word, Toast.LENGTH_LONG).show();

            // A new TextToSpeech engine is created on every pronounce link, the one before shut
            // down, and the word is spoken only after asynchronous init succeeds with US English.
            if (textToSpeech != null) textToSpeech.shutdown();
            textToSpeech = new TextToSpeech(hostContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int initStatus) {
                    // Only a successful init with US English available leads to speech; other
                    // outcomes are logged.
                    if (initStatus == TextToSpeech.SUCCESS) {
                        int result = textToSpeech.setLanguage(Locale.US);
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "This Language is not supported");
                        } else {
                            textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null, null);
                        }
                    } else {
                        Log.e("TTS", "Initilization Failed!");
                    }
                }
            });
        } else if ((url.contains("generatetopdf") || url.startsWith("source")) && isInteractiveForm) {
            pdfName = url.replace("generatetopdf://", "");
            // evaluateJavascript hands back the script result as a JSON string literal of
            // URI-encoded HTML, which the callers decode once with Uri.decode.
            webView.evaluateJavascript("(function() { return encodeURI(document.documentElement.outerHTML) })();", html -> {

                printNotesFromEncodedHtml(view, html);
            });
            // Clearing the flag here means a print started from this branch is not taken for a
            // plain save.
            if (notesSaved)
                notesSaved = false;
            webView.clearCache(true);
        } else if (url.contains("savenotes") && isInteractiveForm) {
            // Marks the save as save-only, then reads the page source. saveNotesFromEncodedHtml
            // writes the JSON and shows the toast.
            notesSaved = true;
            requestPageSourceForSave();
        } else {
            // Only this branch trims the URL; the special schemes above see it as given.
            url = url.trim();


            if (url.startsWith("http:") || url.startsWith("https:") || url.contains("www")) {

                // Only an address without its scheme gets one.
                if (url.contains("www") && !url.startsWith("http")) {
                    url = "http://" + url.substring(url.indexOf("www"));
                }

                // The URL is captured in a final copy for the runnable. Loading stops in the
                // WebView and the address is handed to DataUsageUtils.openUrl on the UI thread.
                final String externalUrl = url;
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.stopLoading();
                        DataUsageUtils.openUrl(externalUrl, hostActivity);
                    }
                });

            } else if (url.startsWith("artinart:")) {
                // The media base URL stays empty when no title is current, so the artifact URL is
                // only the link's own tail.
                String audioURLStr = "";
                if (BaseActivity.currentTitle != null) {
                    audioURLStr = getAudioMediaUrl();
                }
                String artifactURL = audioURLStr + url.substring(18);
                String playUrl = DataUsageUtils.getArtifactUrl(artifactURL);

                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.stopLoading();
                        DataUsageUtils.openArtifact(artifactURL, hostActivity, playUrl);
                    }
                });

            } else if (url.startsWith("popup:")) {
                // An anchor-only pop-up shows a section of the current topic. Example:
                // "popup:#term1" loads topicUrl + "#term1", and the pop-up client blocks every
                // link inside it.
                if (url.contains("#") && !url.contains("htm") && !url.contains("html")) {
                    // code for showing the pop up with this url.
                    showPopupPage(topicUrl + url.substring(6));
                    popupWebView.setWebViewClient(new WebViewClient() {
                        /*
                                The following method is deprecated as of API level 24.
                                Per the docs, apps should also override {@link #shouldOverrideUrlLoading(WebView, WebResourceRequest)}
                                Use shouldOverrideUrlLoading(WebView, WebResourceRequest)
                            */
                        @SuppressWarnings("deprecation")
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return true;
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            return true;
                        }
                    });
                } else if (url.contains("htm") || url.contains("html")) {

                    // Drops the "popup:" prefix and any anchor, then restores spaces for the file
                    // check.
                    url = url.substring(6);
                    if (url.contains("#")) {
                        url = url.substring(0, url.indexOf("#"));
                    }
                    if (url.contains("%20")) {
                        url = url.replace("%20", " ");
                    }
                    url = url.replace("..", topicUrl.substring(0, topicUrl.indexOf("HTML") + 4));

                    // A missing target file means locked content and opens the purchase flow
                    // instead of a pop-up.
                    if (!FileUtils.exists(url.replace("file://", ""))) {
                        handleLockedContent();
                        return true;
                    }

                    showPopupPage(url);
                    // Links inside this pop-up go through handleInternalLink, which closes the
                    // pop-up and opens the target in the main view.
                    popupWebView.setWebViewClient(new WebViewClient() {

                        /*
                            The following method is deprecated as of API level 24.
                            Per the docs, apps should also override {@link #shouldOverrideUrlLoading(WebView, WebResourceRequest)}
                            Use shouldOverrideUrlLoading(WebView, WebResourceRequest)
                        */
                        @SuppressWarnings("deprecation")
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return handleInternalLink(url);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            return handleInternalLink(request.getUrl().toString());
                        }
                    });
                }
            } else if (url.contains("html") || url.contains("htm")) {
                // For the file check, the scheme, any anchor and %20 are removed; the WebView
                // still loads the original URL.
                url = url.replace("file://", "");
                boolean isUnlocked = true;
                if (url.contains("#")) {
                    url = url.substring(0, url.indexOf("#"));
                }
                if (url.contains("%20")) {
                    url = url.replace("%20", " ");
                }
                if (!FileUtils.exists(url)) {
                    isUnlocked = false;
                }
                if (isUnlocked) {
                    // The only path that returns false, so the WebView performs the load itself
                    // and onPageFinished then logs the view.
                    pageLoadPending = true;
                    return false;
                } else {
                    handleLockedContent();
                }
            } else if (url.contains("voice_notes:")) {
                // Must be tested before "notes:", because every "voice_notes:" URL also contains
                // "notes:". The text after the prefix (12 characters) names the section.
                showSectionNotes(url.substring(url.indexOf("voice_notes:") + 12));
            } else if (url.contains("notes:")) {
                // The text after "notes:" is not used; the whole-topic notes editor opens.
                showNotesEditorDialog();
            }
        }
        // Every other path returns true, so the WebView does not load the URL itself.
        return true;
    }

    /**
     * Hide the circular reveal menu; hide the card view after animation finishes.
     */
    private void hideMenuReveal() {
        int cx = menuCard.getMeasuredWidth() / 2;
        int cy = menuCard.getMeasuredHeight() / 2;

        // Starts from half the card's width and shrinks to 0. The card becomes invisible only when
        // the animation ends, so the menu button's visibility test still sees it as shown while it
        // closes.
        int initialRadius = menuCard.getWidth() / 2;

        Animator anim = ViewAnimationUtils.createCircularReveal(menuCard, cx, cy, initialRadius, 0);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                menuCard.setVisibility(View.INVISIBLE);
            }
        });
        anim.start();
    }

    // ============================================================
    // MISC HELPERS
    // ============================================================

    /**
     * Update the favourites popup menu titles for bookmark, audio note and text note.
     */
    private void updateMenuTitles(Menu menu) {
        // Favourite status is looked up by the page's HTML title.
        if (DataUsageUtils.isFavourite(webView.getTitle())) {
            MenuItem bookmarkItem = menu.findItem(R.id.action_bookmark);
            bookmarkItem.setTitle("Remove From Favorites");
        } else {
            MenuItem bookmarkItem = menu.findItem(R.id.action_bookmark);
            bookmarkItem.setTitle("Add To Favorites");

        }
        // Checking for the existence of audio notes and show either "Add" or "Edit" in the menu item accordingly
        String productUUID = getResources().getString(R.string.productUUID);
        String contentPath = StorageUtils.getProductDirectory(hostContext, productUUID);
        // These single-file paths sit directly in the product directory, next to the per-topic
        // folder that restoreNoteHighlights reads.
        String filePath = contentPath + File.separator + topicName + ".m4a";
        String textNotesPath = StorageUtils.getProductDirectory(hostContext, productUUID) + File.separator + topicName + ".txt";

        if (FileUtils.exists(filePath)) {
            MenuItem audioNoteItem = menu.findItem(R.id.action_audio_notes);
            audioNoteItem.setTitle("Edit Audio Note");
        } else {
            MenuItem audioNoteItem = menu.findItem(R.id.action_audio_notes);
            audioNoteItem.setTitle("Add Audio Note");
        }
        // Checking for the existence of Text notes and show either "Add" or "Edit" in the menu item accordingly
        boolean isNotesAvailable = FileUtils.exists(textNotesPath);
        MenuItem notesItem = menu.findItem(R.id.action_notes);
        if (isNotesAvailable) {
            notesItem.setTitle("Edit Text Note");
        } else {
            notesItem.setTitle("Add Text Note");
        }
    }

    /**
     * Reveal WebView and hide search view; restore input mode.
     */
    private void showContentView() {
        // Undoes the input mode chosen when search opened, hides the keyboard, and swaps the
        // search view back for the page and menu row.
        hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideKeyboard();
        webView.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Persist the edited HTML (with saved notes) to an internal file for later printing/viewing.
     */
    private synchronized void writeEditedPage(Document doc) {
        // Replaces Notes/newFile.html on each call, creating the Notes folder first if needed. A
        // write failure is logged and leaves no new copy.
        String printCopyPath = hostActivity.getFilesDir() + "/Notes/newFile.html";
        File newFile = new File(printCopyPath);
        if (FileUtils.exists(printCopyPath)) {
            newFile.delete();
        }
        File file = new File(hostActivity.getFilesDir() + "/Notes/");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, "newFile.html");
        try {
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(doc.outerHtml());

            myOutWriter.close();

            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Save the latest notes for this subtopic into a consolidated JSON file.
     */
    private boolean saveNotesJson(HashMap<String, String> noteValues) {
        // Rebuilds the whole notes file on each save. The header fields are written fresh, and the
        // subTopics array comes from the existing file with this page's entry updated.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayConsolidate = new JSONArray();
        JSONArray jsonArrayTopic;
        JSONObject jsonObjTopic;
        JSONObject newJsonObjTopic;
        try {
            jsonObject.put("customer_id", AppPreferences.getCustomerId());
            jsonObject.put("lonestar_product_key", getResources().getString(R.string.product_key_name));
            jsonObject.put("sml_product_key", "");
            jsonObject.put("platform", "LS");
            jsonObject.put("backup_from", "and");

            jsonObjTopic = new JSONObject();
            newJsonObjTopic = new JSONObject();
            // The entry is keyed by displayName, and each textarea id becomes a property with its
            // text as value.
            jsonObjTopic.put("subTopicName", displayName);
            for (HashMap.Entry<String, String> entry : noteValues.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                jsonObjTopic.put(entry.getKey(), entry.getValue());
            }

            jsonArrayConsolidate.put(jsonObjTopic);
            String noteFilePath = hostActivity.getFilesDir() + "/Notes/latest_common.json";
            File newFile = new File(noteFilePath);
            if (newFile.exists()) {
                String myData = FileUtils.readText(hostActivity, noteFilePath);
                JSONObject consolidateJSON = new JSONObject(myData);
                JSONArray subTopicList = consolidateJSON.getJSONArray("subTopics");
                // JSONArray.put with an index replaces the entry for an existing subtopic in
                // place; a new subtopic is appended. The array keeps one entry per name, matched
                // ignoring case.
                if (findSubTopicIndex(subTopicList) != -1) {
                    subTopicList.put(findSubTopicIndex(subTopicList), jsonObjTopic);
                } else {
                    subTopicList.put(jsonObjTopic);
                }
                jsonObject.put("subTopics", subTopicList);


            } else {
                jsonObject.put("subTopics", jsonArrayConsolidate);
            }


        } catch (Exception e) {
            // A read or parse failure returns false before anything is written, so the old file
            // stays as it was.
            e.printStackTrace();
            return false;
        }

        String newNote = jsonObject.toString();

        File file = new File(hostActivity.getFilesDir() + "/Notes");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file is truncated and rewritten with the complete JSON; createNewFile does nothing
        // when it already exists.
        file = new File(file, "latest_common.json");
        try {
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(newNote);

            myOutWriter.close();

            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Dismiss and remove the popup overlay if it is showing.
     */
    private void dismissPopup() {
        // Safe to call with no pop-up ever created. It is also the dismiss listener, so it can run
        // twice for one close; the second call only repeats the same state.
        if (popup != null) {
            popup.dismiss();
            overlayLayout.setVisibility(View.INVISIBLE);
            popupShowing = false;
        }
    }

    /**
     * Show the whole-topic notes editor dialog.
     */
    private void showNotesEditorDialog() {
        // Opened by a tap on a "notes:" highlight. Like the other note dialogs, it replaces any
        // fragment tagged "dialog" and is added to the back stack.
        Bundle bundle = new Bundle();
        bundle.putString("notes_title", topicName);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        TextNotesFragment notesfragment = new TextNotesFragment();
        notesfragment.setArguments(bundle);
        // Unlike showTextNotes, a touch outside does not close this dialog. The dialog exists
        // once the shown fragment has been created.
        notesfragment.show(ft, "dialog");
        getFragmentManager().executePendingTransactions();
        notesfragment.getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Show the section-specific notes dialog identified by the clicked text.
     */
    private void showSectionNotes(String sectionTitle) {
        // Unlike showVoiceNotes, this passes the section category and the tapped text, so the
        // audio notes dialog belongs to one section.
        Bundle bundle = new Bundle();
        bundle.putString("notes_title", topicName);
        bundle.putString("notes_category", "section_notes");
        bundle.putString("section_text", sectionTitle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        AudioNoteFragment audioNotesFragment = new AudioNoteFragment();
        audioNotesFragment.setArguments(bundle);

        audioNotesFragment.show(ft, "dialog");
    }

    /**
     * Initiate search highlighting in the WebView for given query and show
     * the native "find" dialog if available.
     */
    private void findInPage(String query) {
        // Starts an asynchronous search. Results arrive at the FindListener set in
        // setupSearchView.
        webView.findAllAsync(query);
        try {
            // Looked up by reflection because setFindIsUp is not public API. If it is missing the
            // exception is printed and the search still runs.
            Method m = WebView.class.getMethod("setFindIsUp", Boolean.TYPE);
            m.invoke(webView, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ============================================================
    // HISTORY / RECENTS / BOOKMARKS (HISTORY TABLE)
    // ============================================================

    /**
     * Build a HistoryItem for this topic's URL to be stored in history/bookmarks.
     *
     * @return HistoryItem or null if building fails.
     */
    private HistoryItem buildHistoryItem() {
        // Maps the loaded page back to a model topic by its path after "content". Returns null
        // when no topic matches or any step throws.
        Topic topic;
        HistoryItem historyItem = null;
        try {
            String tempQuery = "";
            // A rendered notes copy lives under output, so for those pages the original topicUrl
            // is used instead.
            if (loadedUrl.contains("output")) {
                int startIndex = topicUrl.indexOf("content");
                tempQuery = topicUrl.substring(startIndex);
            } else {
                int startIndex = loadedUrl.indexOf("content");
                tempQuery = loadedUrl.substring(startIndex);
            }
            // Keeps the path from the first "/" after "content". Example:
            // "content/ed/Topic%20A.html#s" gives "/ed/Topic%20A.html#s", and the steps below turn
            // it into "/ed/Topic A.html".
            String docTitle = tempQuery.substring(tempQuery.indexOf("/"));
            if (docTitle.contains("#")) {
                docTitle = docTitle.substring(0, docTitle.indexOf("#"));
            }
            if (docTitle.contains("%20")) {
                docTitle = docTitle.replace("%20", " ");
            }
            // For output copies any "/." sequence is removed from the title path.
            if (loadedUrl.contains("output") && docTitle.contains(".")) {
                docTitle = docTitle.replace("/.", "");
            }
            topic = findTopicByName(docTitle);

            if (topic != null) {
                historyItem = new HistoryItem();
                historyItem.setTargetId(topic.getTargetId());
                historyItem.setTopicTitle(topic.getTopicTitle());
                historyItem.setTopicUrl(topic.getTopicUrl());
                historyItem.setHiddenId(topic.getTopicHiddenId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyItem;
    }

    /**
     * Resolve the base URL for audio artifacts for the current title/edition.
     */
    private String getAudioMediaUrl() {
        // Returns "" when there is no current title or no editions list.
        String audioUrl = "";
        Edition edition;
        String editionId = "";
        try {
            if (BaseActivity.currentTitle != null) {
                if (BaseActivity.currentTitle.getEditions() != null) {
                    Iterator<Edition> iterator = BaseActivity.currentTitle.getEditions().iterator();
                    while (iterator.hasNext()) {
                        edition = iterator.next();
                        // The wanted edition id is the same for every pass, so it could be chosen
                        // once; if several editions match, the last one wins.
                        if (OnboardingStore.getInstance(hostActivity).isSubscribed()) {
                            editionId = AppPreferences.getPurchasedEdition();
                        } else {
                            editionId = BaseActivity.currentTitle.getCurrentEdition();
                        }
                        if (editionId != null && editionId.equals(edition.getEditionId())) {
                            audioUrl = edition.getMediaURL();
                        }
                    }
                    // With no edition match, or a match with an empty media URL, the title's own
                    // media URL is used.
                    if (audioUrl == null || audioUrl.equals("")) {
                        audioUrl = BaseActivity.currentTitle.getMediaURL();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return audioUrl;
    }

    /**
     * Look up a Topic by hiddenId from the activity's model.
     */
    private Topic findTopic(String hiddenId) {
        // Topics are scoped by customer and by product key plus "." plus edition. Subscribers use
        // the purchased edition with true; others use the current title's sample with false.
        Topic topic = null;
        ContentModel model = modelProvider.getModel();
        String belriLorCustomerId = AppPreferences.getCustomerId();
        String productKey = getResources().getString(R.string.product_key_name);
        if (model != null) {
            if (OnboardingStore.getInstance(hostActivity).isSubscribed()) {
                topic = model.getTopic(belriLorCustomerId, productKey + "." + AppPreferences.getPurchasedEdition(), hiddenId, true);
            } else {
                topic = model.getTopic(belriLorCustomerId, productKey + "." + BaseActivity.currentTitle.getSample(), hiddenId, false);
            }
        }
        return topic;
    }

    /**
     * Look up a Topic by display title from the activity's model.
     */
    private Topic findTopicByName(String docTitle) {
        // Same scoping as findTopic, but looked up by the title path that buildHistoryItem
        // derives.
        Topic topic = null;
        ContentModel model = modelProvider.getModel();
        String belriLorCustomerId = AppPreferences.getCustomerId();
        String productKey = getResources().getString(R.string.product_key_name);
        if (model != null) {
            if (OnboardingStore.getInstance(hostActivity).isSubscribed()) {
                topic = model.loadTopicByName(belriLorCustomerId, productKey + "." + AppPreferences.getPurchasedEdition(), docTitle, true);
            } else {
                topic = model.loadTopicByName(belriLorCustomerId, productKey + "." + BaseActivity.currentTitle.getSample(), docTitle, false);
            }
        }
        return topic;
    }

    // ============================================================
    // UTILITIES / LOW-LEVEL HELPERS
    // ============================================================

    /**
     * Hide the soft keyboard for the currently focused view (if any).
     */
    private void hideKeyboard() {
        // Nothing happens when no view has focus.
        View view = hostActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager input = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (input != null) {
                input.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Highlight occurrences of text in the WebView using document.execCommand-like logic.
     */
    private void highlightText(String text, String highlightColor, String noteText) {
        String script;

        // escape values embedded in single-quoted JavaScript strings
        text = text.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are escaped first so the ones added for quotes aren't doubled. Example:
        // O'Neil becomes O\'Neil inside the single-quoted JS string.
        noteText = noteText.replace("\\", "\\\\").replace("'", "\\'");

        // Uses window.find with designMode on to select and colour each match and wrap it in a
        // link to noteText, or createTextRange where that exists. Collapsing after each match
        // moves the search on past it.
        script = "var text='" + text
                + "';" +
                "if (window.find) {" +
                "document.designMode ='on';" +
                "var sel = window.getSelection();" +
                "sel.collapse(document.body, 0);" +
                "while (window.find(text)) { " +
                "document.execCommand('HiliteColor', false, '" + highlightColor + "'); " +
                "document.execCommand('createLink', true, '" + noteText + "');" +
                "sel.collapseToEnd();}" +
                "document.designMode = 'off';" +
                "} else if (document.body.createTextRange) { " +
                "var textRange = document.body.createTextRange(); " +
                "while (textRange.findText(text)) {" +
                "textRange.execCommand('BackColor', false, '" + highlightColor + "');  " +
                "textRange.execCommand('createLink', true, '" + noteText + "');" +
                "textRange.collapse(false);}}";

        // No callback is given, so script errors are not reported back.
        webView.evaluateJavascript("javascript:" + script, null);
    }

    /**
     * Load the custom font for this screen.
     */
    private void loadFont(Context context) {
        // Does nothing when called with a null context.
        if (context != null) {
            FontLoader.load(context, "AvenirNextLTPro-MediumCn.otf");
        }

    }

    /**
     * Initialize search UI and behaviors for searching within the WebView.
     */
    private void setupSearchView() {
        // Called from onCreateView after setupWebView, since it sets the find listener on webView.
        // The pan input mode set here is later reset by showContentView.
        hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        searchView = binding.searchView;
        Bitmap bitmap = BitmapFactory.decodeResource(hostActivity.getResources(), R.drawable.search_topic_bg);
        Drawable background = DrawableUtils.createBackground(hostActivity, bitmap);
        searchView.setBackground(background);


        Button findBtn = binding.searchButton;
        Button clearBtn = binding.clearSearchButton;
        Button cancelBtn = binding.cancelSearchButton;

        // History is loaded before the first adapter is built, so the dropdown shows saved terms
        // straight away.
        searchHistory = AppPreferences.getSearchInTopicHistory();

        searchInput = searchView.findViewById(R.id.txt_search_query);
        final ImageView plusImage = searchView.findViewById(R.id.img_plus);

        // dropdown population.
        refreshSearchAdapter();

        plusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.showDropDown();
            }
        });

        findBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed; blank input shows a dialog and searches nothing.
                String searchStr = searchInput.getText().toString().trim();
                if (searchStr.length() > 0) {
                    showContentView();
                    addSearchQuery(searchStr);
                    findInPage(searchStr);
                } else {
                    DialogHelper.showMessage(hostActivity, getResources().getString(R.string.app_name), getResources().getString(R.string.empty_Search_text));
                }
            }
        });

        webView.setFindListener(new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {

                // Results are ignored when the box is empty, which keeps the clear button's
                // findInPage("") silent.
                String searchQuery = searchInput.getText().toString().trim();
                if (!searchQuery.equals("")) {
                    // A toast appears only when counting is done: one or more matches shows the
                    // count, zero shows "not found".
                    if (isDoneCounting && numberOfMatches >= 1) {
                        Toast.makeText(hostActivity, "\"" + numberOfMatches + "\" occurrences", Toast.LENGTH_LONG).show();
                    } else if (isDoneCounting) {
                        Toast.makeText(hostActivity, "\"" + searchQuery + "\" not found", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContentView();
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContentView();
                showToast(hostActivity.getResources().getString(R.string.msg_clear_search));
                // Searching for an empty string takes the place of the previous search's results.
                findInPage("");
            }
        });
    }

    /**
     * @return true if we are currently NOT closing after save (i.e., still open), false if we are closing.
     */
    public boolean isNotClosing() {
        // Returns false while a back-triggered save is pending, before the screen closes.
        return !closeAfterSave;
    }

    /**
     * Show the "Search in Topic" view and hide the web content.
     */
    public void showSearchView() {
        // Clears the previous query and hides both the page and the menu row until showContentView
        // brings them back.
        webView.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        searchInput.setText("");
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * Handle back navigation:
     * 1) If Search view visible: return to content.
     * 2) Else try WebView history.
     * 3) Else if interactive notes: trigger save-before-exit.
     * 4) Else finish activity.
     */
    public void handleBack() {
        // Order matters: search closes first, then in-page history goes back, then an interactive
        // form saves before leaving. Only a plain page with no history finishes the activity.
        if (searchView.getVisibility() == View.VISIBLE) {
            showContentView();
            hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else if (isInteractiveForm) {
            // For an interactive form the pop happens in saveNotesFromEncodedHtml, so the fragment
            // stays up until the page source has been saved.
            closeAfterSave = true;
            // Exit is deferred. The screen is popped later, in saveNotesFromEncodedHtml, once the
            // page source has been saved.
            requestPageSourceForSave();
        } else {
            hostActivity.finish();
        }
    }

    /**
     * Increase or decrease font size for the WebView within min threshold.
     *
     * @param isIncrease true to increase by 2, false to decrease by 2.
     */
    public void changeFontSize(boolean isIncrease) {
        // Changes the stored size by 2, applies it and reloads. There is no upper limit; a
        // decrease happens only from 10 or more, e.g. 10→8, while 9 or 8 stay put.
        int currentSize = AppPreferences.getTopicWebviewFontSize();
        if (isIncrease)
            currentSize += 2;
        else {
            if (currentSize >= 10)
                currentSize -= 2;
        }

        AppPreferences.setTopicWebviewFontSize(currentSize);
        webSettings.setDefaultFontSize(currentSize);
        webView.reload();
    }

    /**
     * Show text-notes editor dialog via FragmentManager.
     */
    public void showTextNotes(boolean isTopic) {
        // The isTopic argument is not read. Unlike showNotesEditorDialog, this dialog keeps its
        // default touch-outside behaviour.
        Bundle bundle = new Bundle();
        bundle.putString("notes_title", topicName);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        TextNotesFragment notesfragment = new TextNotesFragment();
        notesfragment.setArguments(bundle);
        notesfragment.show(ft, "dialog");
    }

    /**
     * Enable the left side panel (drawer) from Topic screen.
     */
    public void enableSidePanel() {
        // Shows the side-panel icon in the home slot. A tap opens the topic list through the
        // static listener and collapses the elastic menu.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_show_sidepanel);
        actionBar.setHomeActionContentDescription(R.string.show_index_list_description);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationListener.openTopicList();
                hideMenuReveal();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If we returned from notes deletion, reload the page to reflect changes.
        if (requestCode == 9) {
            // Only request code 9 is handled, and the page reloads only when the returned action
            // is "action_deleted".
            if (data != null) {
                String notesAction = data.getStringExtra("notes_action");
                if (notesAction != null && notesAction.equals("action_deleted")) {
                    webView.reload();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both flags come from resources and must be read before onCreateView, which uses them in
        // setupWebView and configureToolbar.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        // Whether this product supports interactive-form notes
        isInteractiveForm = getResources().getBoolean(R.bool.InteractiveForm);

        setHasOptionsMenu(true);
        ((AppCompatActivity) hostContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // hostActivity is set by the onAttach(Activity) overload before this runs.
        loadFont(hostActivity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The favourites star comes from the favourites store keyed by displayName; filled means
        // favourite, outlined means not.
        if (isAdded()) {
            menu.clear();
            menuInflater.inflate(R.menu.topic_toolbar_menu, menu);
            MenuItem favouritesMenuItem = menu.findItem(R.id.action_favourites);
            MenuItem searchMenuitem = menu.findItem(R.id.topic_action_search);
            favouritesMenuItem.setChecked(DataUsageUtils.isFavourite(displayName));

            if (favouritesMenuItem.isChecked()) {
                favouritesMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_baseline_star_24px));
            } else {
                favouritesMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_round_star_border_24px));
            }
            DataUsageUtils.tintMenuItem(hostContext, favouritesMenuItem, R.color.Gray50);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The binding must exist before setupWebView and the other setup calls, which read views
        // from it.
        binding = TopicBinding.inflate(inflater, container, false);
        analytics = AnalyticsTracker.getInstance();
        setupWebView(inflater);

        // Search in Topic Implementation
        setupSearchView();

        // Assigned after the first load starts. Page callbacks that use it come later on the main
        // thread, after this method returns.
        modelProvider = (ModelProvider) hostActivity;

        // this help us to go back into webview
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a back key press is handled here: it goes back in WebView history when it
                // can.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }

                }
                // Returning false hands the key on to the rest of the system.
                return false;
            }
        });

        bindMenuButtons();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A TTS engine made for a pronounce link is released with the view, and the binding is
        // dropped so views are not held past it.
        if (textToSpeech != null) textToSpeech.shutdown();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens the topic list through the static navigation listener; favourites shows the
        // bookmark and notes menu; search opens the search view.
        if (item.getItemId() == android.R.id.home) {
            navigationListener.openTopicList();
            return true;
        } else if (item.getItemId() == R.id.action_favourites) {
            View menuItemView = hostActivity.findViewById(R.id.action_favourites);
            showFavouritesMenu(menuItemView, item);

            return true;
        } else if (item.getItemId() == R.id.topic_action_search) {
            showSearchView();
            // Turns off keyboard resizing while search is up; showContentView sets it back to
            // resize.
            hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Slides the toolbar back to its resting position, then reapplies note highlights in case
        // notes changed while paused.
        toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
        isResumed = true;
        restoreNoteHighlights();
    }

    public String getTopicTag() {
        // Returns the class's simple name, the same for every instance.
        return TopicFragment.class.getSimpleName();
    }

    public void disableNavigationBar() {
        // Removes the home/up button from the action bar.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * JavaScriptInterface: allows JS code inside the page to call Java methods.
     */
    public class JsBridge {

        /**
         * Context passed in by setupWebView, which registers this bridge as JSInterface.
         */
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getText(String text) {

        }

    }

    /**
     * Custom WebViewClient handling page lifecycle and URL overrides for this screen.
     */
    private class PageClient extends WebViewClient {
        /**
         * Both overloads pass the URL to shouldOverrideUrl, so links behave the same on old and
         * new API levels.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverrideUrl(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrl(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            System.out.print(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Saved first, because buildHistoryItem below derives the topic from it.
            loadedUrl = url;
            if (view.getTitle() != null) {
                toolbar.setTitle(view.getTitle());
            }

            // A view is logged only after a load flagged by an internal link, and not for URLs
            // containing "nodata" in any case.
            if (pageLoadPending && view.getTitle() != null) {
                if (!url.toLowerCase().contains("nodata")) {
                    trackTopicViewed(view.getTitle());
                }
                pageLoadPending = false;
            }

            // Any failure in the history, bookmark or highlight steps is caught, so the finished
            // page still shows.
            try {
                // removing history item for the older bookmark.
                moveToTopOfHistory();
                updateBookmarkState();
                // topicName is reset to displayName on every finished page, even after following a
                // link to another file.
                topicName = displayName;
                restoreNoteHighlights();
                // Text notes take precedence when both were asked for. Either way the auto-open
                // happens only once per fragment.
                if (showNotes && !notesAutoShown) {
                    showTextNotes(true);
                    notesAutoShown = true;
                } else if (showAudioNotes && !notesAutoShown) {
                    showVoiceNotes(true);
                    notesAutoShown = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
