/*
 * Shows the home screen for one title: its cover, edition and version header, index lists and
 * download progress, and sends taps to the split-screen reader, a topic page, the purchase screen,
 * a history popup, favourites and notes, or a web page. All content data comes from the
 * ContentModel that the host activity returns as ModelProvider. Most loaders build a product id
 * from the product_key_name string, a dot, and either the purchased edition (when OnboardingStore
 * reports a purchase) or the current title's sample id. Download callbacks update the progress
 * widgets, and onTitleServiceConnected and showDownloadComplete reload the header and index lists.
 * onCreateView must run before any callback because it assigns every view and titleProvider; the
 * chosen index list passes between handlers as AppPreferences' last selected index, which
 * openSplitScreen reads back.
 */
package com.telbeza.lonestar.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.activities.HomeActivity;
import com.telbeza.lonestar.activities.PurchaseActivity;
import com.telbeza.lonestar.activities.SplitScreenActivity;
import com.telbeza.lonestar.activities.WebViewActivity;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.repository.models.Edition;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Topic;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.common.AppPreferences;
import app.common.DataUsageUtils;
import app.common.DialogHelper;
import app.common.NetworkUtils;
import app.common.PushPrefs;
import app.notification.BaseFragment;
import app.notification.InAppNotificationDialog;
import app.notification.ModelProvider;
import app.purchase.PurchaseUtilsKt;
import app.screens.BottomBarBinding;
import screens.HistoryPopupBinding;
import app.screens.HomeScreenBinding;
import app.screens.HomeToolbarBinding;
import screens.TopPopupBinding;
import app.title.ContentModel;
import app.ui.adapters.IndexListAdapter;

import onboarding.OnboardingStore;
import util.FileUtils;
import util.StorageUtils;
import drawer.DrawerHost;
import analytics.AnalyticsTracker;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    private final String logTag = HomeFragment.class.getSimpleName();
    /**
     * The lists last loaded from the model, filled by loadIndexList, the search button and
     * onActivityResult for request 2; onActivityResult for request 5 walks this field without
     * reloading, so a load must have happened first.
     */
    private ArrayList<HierarchicalList> hierarchicalLists;
    private IndexListAdapter indexAdapter;
    private DrawerHost drawerHost;
    private Context hostContext;
    /**
     * Set by onDownloadPaused and closed by onDownloadResumed while it is still showing; it is
     * never cleared back to null.
     */
    private AlertDialog pausedDialog;
    /**
     * Mirrors whether the top popup is open; only the dismiss paths and the overlay tap reset it.
     */
    private boolean topPopupVisible;
    /**
     * Toggle state for the history card: a tap while it is true closes the popup instead of
     * opening it.
     */
    private boolean historyPopupVisible;
    /**
     * Reset to null at the start of every loadCover so that a failed lookup falls back to the
     * bundled logo instead of keeping an old cover.
     */
    private Bitmap coverBitmap;
    /**
     * Snapshot taken when the history card is tapped; the popup's rows are built from it in the
     * same order, so a row position indexes straight into this array.
     */
    private HistoryItem[] historyItems;
    private ModelProvider titleProvider;
    private AnalyticsTracker analytics;
    private HomeScreenBinding binding;
    private ImageButton purchaseButton;
    private ImageView coverImage;
    private TextView downloadStatusView;
    private TextView downloadPercentView;
    private ProgressBar downloadProgressBar;
    private TextView indicesLabel;
    private RecyclerView indexRecyclerView;
    private ScrollView scrollView;
    private RelativeLayout overlayLayout;
    private View topOverlay;
    private View historyPopupContent;
    private PopupWindow topPopup;
    private PopupWindow historyPopup;
    private ImageView popupImage;
    private TextView editionView;
    private TextView authorsView;
    private TextView versionView;
    private TextView popupTitleView;
    private ListView historyList;

    public String getFragmentTag() {
        return HomeFragment.class.getSimpleName();
    }

    /**
     * Shows a stored in-app push notification once per resume. The stored push data is parsed as a
     * JSON object and flattened into a string map; each value goes through toString, so a nested
     * object or array arrives as its JSON text. An empty stored string shows nothing and leaves
     * the notification unmarked, and malformed JSON is caught and printed with nothing shown.
     */
    private void showPendingNotification() {

        PushPrefs pushPrefs = PushPrefs.getInstance();
        if (pushPrefs.hasPendingInAppNotification()) {
            HashMap<String, String> dataReceived = new HashMap<String, String>();
            try {
                String msg = pushPrefs.getPushData();
                if (!msg.contentEquals("")) {
                    JSONObject object = new JSONObject(msg);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = object.get(key).toString();

                        dataReceived.put(key, value);
                    }

                    InAppNotificationDialog notificationPopup = new InAppNotificationDialog();
                    Bundle args = new Bundle();
                    // A HashMap is Serializable, which lets the whole map travel in the dialog's
                    // argument bundle under DATA_RECEIVED.
                    args.putSerializable("DATA_RECEIVED", dataReceived);
                    notificationPopup.setArguments(args);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    notificationPopup.show(ft, "notificationPopUpFragment");
                    // Marked as shown only after show was called, so if parsing throws, the flag
                    // stays unset and the next resume tries again.
                    pushPrefs.setLastPushInAppShown(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up a topic by target id in the purchased edition's product, or in the sample product
     * otherwise. For example, product_key_name "abc" with purchased edition "2" queries product
     * "abc.2". It returns null when there is no model, as well as whatever getTopic yields when
     * nothing matches; the history click then shows the topic-not-available toast.
     */
    private Topic findTopic( String targetId) {
        ContentModel tm = titleProvider.getModel();
        Log.i(logTag, "getTopic titleManager :: " + tm);
        String resId;
        String customerId;
        customerId = AppPreferences.getCustomerId();

        resId = getResources().getString(R.string.product_key_name);
        Topic topic = null;
        if (tm != null) {
            Boolean b = OnboardingStore.getInstance(getActivity()).isPurchased();
            if (b) {
                topic = tm.getTopic(customerId, resId + "." + AppPreferences.getPurchasedEdition(), targetId, b);
            } else {
                topic = tm.getTopic(customerId, resId + "." + BaseActivity.currentTitle.getSample(), targetId, b);
            }
        }
        return topic;
    }

    private String getContentBaseUrl() {
        String separatorJoin = File.separator;
        Resources res = getResources();
        String resId = res.getString(R.string.product_key_name);
        String currentUrl = null;
        if (BaseActivity.currentTitle != null) {
            Boolean b = OnboardingStore.getInstance(getActivity()).isPurchased();
            if (b) {
                final String productId = resId + "." + AppPreferences.getPurchasedEdition();
                String customerId = AppPreferences.getCustomerId();
                String path = StorageUtils.getContentPath(getActivity().getApplicationContext(), customerId, b);
                currentUrl = "file://" + path + separatorJoin + productId + separatorJoin + "content";
                return currentUrl;
            } else {
                final String productId = resId + "." + BaseActivity.currentTitle.getSample();
                String customerId = AppPreferences.getCustomerId();
                String path = StorageUtils.getContentPath(getActivity().getApplicationContext(), customerId, b);
                currentUrl = "file://" + path + separatorJoin + productId + separatorJoin + "content";
                return currentUrl;
            }
        }
        return currentUrl;
    }

    /**
     * True only when a model exists, its catalog is non-null and its download directory is
     * available. As a side effect it copies the model's catalog into the shared
     * BaseActivity.catalog. With no model, the existing static catalog is left as is, but the
     * result is still false because the directory flag stays false. onPurchaseRequested uses this
     * check, not DataUsageUtils.isContentAvailable, to choose the purchase screen variant.
     */
    private boolean isContentAvailable() {
        ContentModel tm = titleProvider.getModel();
        boolean isDownloadDirAvailable = false;
        if (tm != null) {
            BaseActivity.catalog = tm.getCatalog();
            isDownloadDirAvailable = tm.isDownloadDirAvailable();
        }
        if ((BaseActivity.catalog != null) && isDownloadDirAvailable) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same three-way gate as the other home buttons: a toast while a download runs,
     * navigation when content is on the device, and otherwise a dialog that depends on network
     * state. Without access it hands off to requestAccess and returns without navigating.
     */
    private void onFavouritesNotesClick(View v) {
        if (DataUsageUtils.isDownloadInProgress()) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
        } else if (DataUsageUtils.isContentAvailable(hostContext)) {
            if (!PurchaseUtilsKt.hasAccess()) {
                PurchaseUtilsKt.requestAccess(getActivity(), false);
                return;
            }
            FavouritesNotesFragment fragment = new FavouritesNotesFragment();
            // Put in place of the current fragment and on the back stack, so Back returns to home.
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, FavouritesNotesFragment.class.getSimpleName()).addToBackStack(FavouritesNotesFragment.class.getSimpleName()).commit();
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                DialogHelper.showDialog(getActivity(), getResources().getString(R.string.dialog_title_no_internet), getResources().getString(R.string.message_connect_internet));
            } else {
                DialogHelper.showDialog(getActivity(), "", "No Content Available");
            }
        }
    }

    /**
     * Picks the list to open. It starts with the first list, then takes the stored last index when
     * that index is in range; otherwise it takes the last entry whose file name is toc.json, since
     * the loop does not stop at the first match. For example, a stored 3 with two lists is out of
     * range and falls back to the toc.json search. With no model or an empty list, the lookup of
     * the first element throws inside the try, so nothing opens.
     */
    private void openSplitScreen(boolean viewSampleTopics, boolean showSearch) {
        ContentModel tm = titleProvider.getModel();
        String customerId;
        customerId = AppPreferences.getCustomerId();
        String resId = getResources().getString(R.string.product_key_name);
        try {
            List<HierarchicalList> listItems = null;
            if (tm != null) {
                Boolean b = OnboardingStore.getInstance(getActivity()).isPurchased();
                if (b) {
                    listItems = tm.getHierarchicalLists(customerId, resId + "." + AppPreferences.getPurchasedEdition(), b);
                } else {
                    listItems = tm.getHierarchicalLists(customerId, resId + "." + BaseActivity.currentTitle.getSample(), b);
                }
            }
            HierarchicalList toc = listItems.get(0);
            int lastSelectedIndex = AppPreferences.getLastSelectedIndex();
            // -1 is the value meaning that no list has been chosen.
            if ((lastSelectedIndex != -1) && (lastSelectedIndex < listItems.size())) {
                toc = listItems.get(lastSelectedIndex);
            } else {
                for (HierarchicalList listItem : listItems) {
                    if (listItem.getFileName() != null) {
                        if (listItem.getFileName().equalsIgnoreCase("toc.json")) {
                            toc = listItem;
                        }
                    }
                }
            }
            Intent intent = new Intent(getActivity(), SplitScreenActivity.class);
            intent.putExtra("VIEW_SAMPLE_TOPICS", viewSampleTopics);
            intent.putExtra("SHOW_SEARCH", showSearch);
            intent.putExtra("HIERARCHICAL_LIST", toc);
            // Started from the activity with request code 7, so the result is delivered to the
            // activity's onActivityResult.
            getActivity().startActivityForResult(intent, 7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openPurchase except that show_carousel is true. Both cast hostContext to
     * HomeActivity, so this fragment must be attached to one, and both use request code 2, which
     * onActivityResult handles when the result reaches it.
     */
    private void openCarouselPurchase() {
        Intent intent = new Intent(getActivity(), PurchaseActivity.class);
        intent.putExtra("show_carousel", true);
        ((HomeActivity) hostContext).startActivityForResult(intent, 2);
    }

    public void openPurchase() {
        Intent intent = new Intent(getActivity(), PurchaseActivity.class);
        intent.putExtra("show_carousel", false);
        ((HomeActivity) hostContext).startActivityForResult(intent, 2);

    }

    /**
     * Hides home and puts a TopicFragment in the container on the back stack under its class name,
     * so Back brings home back.
     */
    private void openTopicFragment(String anchor, String topicUrl, String topicTitle, String targetId) {
        TopicFragment topicFragment = TopicFragment.newInstance(topicUrl, topicTitle, anchor, targetId, false, false);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(this);
        ft.replace(R.id.fragment_container, topicFragment, TopicFragment.class.getSimpleName()).addToBackStack(TopicFragment.class.getSimpleName());
        ft.commit();
    }

    /**
     * Fills the header and sets download widget visibility. The authors line shows only the editor
     * when the product_list_no_author string contains the product key name, and otherwise prefixes
     * label_authors. The version line is shortName followed by the version format string with the
     * package versionName substituted; if the package lookup fails, the old text stays.
     */
    private void updateHeaderInfo() {
        if (getActivity().getResources().getString(R.string.product_list_no_author).contains(getActivity().getResources().getString(R.string.product_key_name))) {
            authorsView.setText(getActivity().getResources().getString(R.string.editor));
        } else {
            authorsView.setText(getActivity().getResources().getString(R.string.label_authors) + " " + getActivity().getResources().getString(R.string.editor));
        }
        try {
            PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String appVersion = pinfo.versionName;
            versionView.setText(getResources().getString(R.string.shortName) + " " + String.format(getActivity().getResources().getString(R.string.version), appVersion));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ContentModel tm = titleProvider.getModel();
        Log.i(logTag, "loadData titleManager :: " + tm);

        if (tm != null) {
            if (BaseActivity.currentTitle != null) {
                String editionId = null;
                // The edition id comes from the purchased edition or from the title's current
                // edition. Every matching edition sets the text, so when none matches, the
                // previous text is kept.
                Boolean b = OnboardingStore.getInstance(getActivity()).isPurchased();
                if (b) {
                    editionId = AppPreferences.getPurchasedEdition();
                } else {
                    editionId = BaseActivity.currentTitle.getCurrentEdition();
                }
                for (Edition edition : BaseActivity.currentTitle.getEditions()) {
                    if (edition.getEditionId().equals(editionId)) {
                        String longName = edition.getLongDisplayName();
                        editionView.setText(longName);
                    }
                }
            }
            // INVISIBLE, not GONE, keeps the widgets' layout space, so the screen does not shift
            // when progress appears. This is only updated when a model is available.
            if (DataUsageUtils.isDownloadInProgress()) {
                downloadStatusView.setVisibility(View.VISIBLE);
                downloadPercentView.setVisibility(View.VISIBLE);
                downloadProgressBar.setVisibility(View.VISIBLE);
            } else {
                downloadStatusView.setVisibility(View.INVISIBLE);
                downloadPercentView.setVisibility(View.INVISIBLE);
                downloadProgressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void trackTopicViewed(String topicTitle, String topicType) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("TopicName", topicTitle);
        properties.put("TopicType", topicType);
        analytics.logEvent("Viewed_Topic", properties);
    }

    /**
     * Wires the bottom bar: navigationForwardButton opens the drawer, closeButton goes to
     * favourites and notes, and searchButton opens the split screen with search turned on.
     */
    private void setupNavigationButtons() {
        BottomBarBinding bottomBar = binding.bottomBar;
        ImageButton searchButton = bottomBar.searchButton;
        ImageButton settingsButton = bottomBar.navigationForwardButton;
        ImageButton favouritesNotesButton = bottomBar.closeButton;

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataUsageUtils.isDownloadInProgress()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
                } else {
                    drawerHost.openDrawer(v);
                    // The settings event is logged with an empty property map.
                    HashMap<String, String> properties = new HashMap<String, String>();
                    analytics.logEvent("Opened_Settings", properties);
                }
            }
        });

        favouritesNotesButton.setOnClickListener(view -> onFavouritesNotesClick(view));

        // Search reloads the lists, stores the position of "Main Index.json" and calls
        // openSplitScreen(false, true), which then selects that stored index.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataUsageUtils.isDownloadInProgress()) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
                } else if (DataUsageUtils.isContentAvailable(hostContext)) {
                    ContentModel tm = titleProvider.getModel();
                    String customerId = AppPreferences.getCustomerId();
                    String resId = getResources().getString(R.string.product_key_name);
                    try {

                        if (tm != null) {
                            Boolean b = OnboardingStore.getInstance(getActivity()).isPurchased();
                            if (b) {
                                hierarchicalLists = tm.getHierarchicalLists(customerId, resId + "." + AppPreferences.getPurchasedEdition(), b);
                            } else {
                                hierarchicalLists = tm.getHierarchicalLists(customerId, resId + "." + BaseActivity.currentTitle.getSample(), b);
                            }
                        }
                        // The Main Index position is only stored in preferences, where
                        // openSplitScreen reads it back; if no list matches, the previously stored
                        // index stays in effect.
                        // hierarchicalLists is still null here when the model was null and nothing
                        // was loaded before; the resulting exception is caught below and no screen
                        // opens.
                        for (int i = 0; i < hierarchicalLists.size(); ++i) {
                            HierarchicalList listItem = hierarchicalLists.get(i);
                            if (listItem.getFileName() != null) {
                                if (listItem.getFileName().equalsIgnoreCase("Main Index.json")) {
                                    AppPreferences.setLastSelectedIndex(i);
                                    break;
                                }
                            }
                        }
                        openSplitScreen(false, true);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        DialogHelper.showDialog(getActivity(), getResources().getString(R.string.dialog_title_no_internet), getResources().getString(R.string.message_connect_internet));
                    } else {
                        DialogHelper.showDialog(getActivity(), "", "No Content Available");
                    }
                }
            }
        });
    }

    /**
     * Wires the toolbar. galaxyButton opens the drawer and shows a short toast, or shows a long
     * toast while a download runs; the single makeText call at the end serves both branches.
     */
    private void setupActionButtons() {
        HomeToolbarBinding toolbar = binding.toolbar;
        ImageButton galaxyButton = toolbar.galaxyButton;
        purchaseButton = toolbar.cartButton;
        galaxyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;
                int duration;

                if (DataUsageUtils.isDownloadInProgress()) {
                    message = getResources().getString(R.string.msg_download_progress);
                    duration = Toast.LENGTH_LONG;
                } else {
                    drawerHost.openDrawer(v);
                    message = getActivity().getResources().getString(R.string.msg_open_galaxy_apps);
                    duration = Toast.LENGTH_SHORT;
                }
                Toast.makeText(getActivity(), message, duration).show();
            }
        });
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled on tap to block repeated taps; it is enabled again only in onResume,
                // even when onPurchaseRequested shows just a toast or dialog.
                purchaseButton.setEnabled(false);
                onPurchaseRequested();
            }
        });
    }

    /**
     * Runs for explicit closes and from the history popup's OnDismissListener (outside touch or
     * Back), so the overlay and flag are reset however the popup closes.
     */
    public void dismissHistoryPopup() {
        if (historyPopup != null) {
            historyPopup.dismiss();
            overlayLayout.setVisibility(View.INVISIBLE);
            historyPopupVisible = false;
        }
    }

    /**
     * Mirrors dismissHistoryPopup for the top popup and does nothing while topPopup is null.
     */
    public void dismissTopPopup() {
        if (topPopup != null) {
            topPopup.dismiss();
            overlayLayout.setVisibility(View.INVISIBLE);
            topPopupVisible = false;
        }
    }

    public boolean isTopPopupShowing() {
        return topPopupVisible;
    }

    /**
     * Besides hiding the widgets, it resets the status text to the progress message with " 0%" and
     * the bar to 0, so a later download starts from a clean display before the warning dialog
     * appears.
     */
    @Override
    public void onDownloadFailed() {
        downloadStatusView.setVisibility(View.INVISIBLE);
        downloadPercentView.setVisibility(View.INVISIBLE);
        downloadStatusView.setText(getActivity().getResources().getString(R.string.download_progress_msg) + " 0%");
        downloadProgressBar.setVisibility(View.INVISIBLE);
        downloadProgressBar.setProgress(0);
        DialogHelper.showDialog(getActivity(), getResources().getString(R.string.download_warning_title), getResources().getString(R.string.download_failed_msg));
    }

    /** A cancelled download is shown as a failed one. */
    @Override
    public void onDownloadCancelled() {
        onDownloadFailed();
    }

    /** The title is extracted: the end of the download is shown and the lists loaded. */
    @Override
    public void onDownloadFinished() {
        showDownloadComplete();
    }

    /**
     * Keeps the dialog so that onDownloadResumed can close it when the download resumes.
     */
    @Override
    public void onDownloadPaused() {
        Log.i(logTag, "downloadPaused");
        pausedDialog = DialogHelper.showDialog(getActivity(), "Download Paused", "Please check your internet connection");
    }

    /**
     * After the optional reload, a new adapter is built and attached whenever hierarchicalLists is
     * non-empty, even when the reload was skipped, so lists from an earlier load are shown again.
     * refresh runs on the previous adapter just before it is replaced.
     */
    public void loadIndexList() {
        Log.i(logTag, "loadIndices");
        // The lists are reloaded from the model only when content is available on the device.
        boolean contentAvailable = DataUsageUtils.isContentAvailable(hostContext);
        if (contentAvailable) {
            // The label starts GONE in onCreateView and is shown only here, when content is on the
            // device.
            indicesLabel.setVisibility(View.VISIBLE);
            ContentModel tm = titleProvider.getModel();
            Log.i(logTag, "loadIndices titleManager :: " + tm);

            String customerId;
            customerId = AppPreferences.getCustomerId();
            String resId = getResources().getString(R.string.product_key_name);
            if (tm != null) {
                Boolean b = OnboardingStore.getInstance(getActivity()).isPurchased();
                if (b) {
                    hierarchicalLists = tm.getHierarchicalLists(customerId, resId + "." + AppPreferences.getPurchasedEdition(), b);
                } else {
                    hierarchicalLists = tm.getHierarchicalLists(customerId, resId + "." + BaseActivity.currentTitle.getSample(), b);
                }
                if (indexAdapter != null) {
                    if (!hierarchicalLists.isEmpty()) {
                        indexAdapter.refresh();
                    }
                }
            }
        }
        if (hierarchicalLists != null) {
            if (!hierarchicalLists.isEmpty()) {
                // Each tap re-checks download state and content and opens the tapped list
                // directly, without going through the stored index. When content is missing, the
                // dialog depends on NetworkUtils.isOnline, not on the static isNetworkAvailable
                // used by the other buttons.
                indexAdapter = new IndexListAdapter(getActivity().getApplicationContext(), hierarchicalLists, new IndexListAdapter.OnIndexSelectedListener() {
                    @Override
                    public void onIndexSelected(HierarchicalList hierarchicalList) {
                        String title;
                        String message;
                        Resources resources;

                        final boolean downloadInProgress = DataUsageUtils.isDownloadInProgress();
                        NetworkUtils networkUtils = new NetworkUtils(getActivity().getApplicationContext());
                        boolean isOnline = networkUtils.isOnline();
                        ContentModel tm = titleProvider.getModel();
                        Log.i(logTag, "titleManager in" + " IndexSelectionAdapter" + " inner class" + " :: " + tm);
                        if (downloadInProgress) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
                        } else if (DataUsageUtils.isContentAvailable(getActivity().getApplicationContext())) {
                            Log.i(logTag, "hierarchicalList :: " + hierarchicalList);
                            Intent intent = new Intent(getActivity(), SplitScreenActivity.class);
                            intent.putExtra("VIEW_SAMPLE_TOPICS", false);
                            intent.putExtra("SHOW_SEARCH", false);
                            intent.putExtra("HIERARCHICAL_LIST", hierarchicalList);
                            getActivity().startActivityForResult(intent, 7);
                        } else {
                            resources = getResources();
                            if (!isOnline) {
                                title = resources.getString(R.string.dialog_title_no_internet);
                                message = getResources().getString(R.string.message_connect_internet);
                            } else {
                                title = resources.getString(R.string.longName);
                                message = getResources().getString(R.string.content_not_available_msg);
                            }
                            DialogHelper.showDialog(getActivity(), title, message);
                        }
                    }
                });
                indexRecyclerView.setAdapter(indexAdapter);
                // Recorded only when a non-empty list was attached.
                AppPreferences.setIndicesAvailable(true);
            }
        }
    }

    /**
     * Closes the paused dialog if it is still open and shows the resumed toast on every call;
     * pausedDialog keeps its reference, so later calls check isShowing again.
     */
    @Override
    public void onDownloadResumed() {
        Log.i(logTag, "downloadPaused");
        if (pausedDialog != null) {
            if (pausedDialog.isShowing()) {
                pausedDialog.dismiss();
            }
        }
        Toast.makeText(getActivity(), getString(R.string.download_resumed), Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the progress widgets, confirms with a toast, then reloads the header and index lists
     * so the new content appears; the cover is not reloaded here.
     */
    @Override
    public void showDownloadComplete() {
        downloadStatusView.setVisibility(View.INVISIBLE);
        downloadPercentView.setVisibility(View.INVISIBLE);
        downloadProgressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.download_success_msg), Toast.LENGTH_LONG).show();
        updateHeaderInfo();
        loadIndexList();
    }

    /**
     * Loads everything that depends on the title model: cover, header and index lists.
     */
    @Override
    public void onTitleServiceConnected() {
        loadCover();
        updateHeaderInfo();
        loadIndexList();
    }

    /**
     * Checks run in order. A running download gives a toast. A missing current title gives the
     * no-internet dialog. Content missing by this fragment's isContentAvailable (catalog and
     * download directory) opens the plain purchase screen, and content present opens the carousel
     * variant. Both purchase branches log Opened_Purchase_Screen with Source=Home.
     */
    @Override
    public void onPurchaseRequested() {
        if (DataUsageUtils.isDownloadInProgress()) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
        } else if (BaseActivity.currentTitle == null) {
            DialogHelper.showDialog(getActivity(), getResources().getString(R.string.dialog_title_no_internet), getResources().getString(R.string.message_connect_internet));
        } else if (!isContentAvailable()) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("Source", "Home");
            analytics.logEvent("Opened_Purchase_Screen", properties);
            openPurchase();
        } else {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("Source", "Home");
            analytics.logEvent("Opened_Purchase_Screen", properties);
            openCarouselPurchase();
        }
    }

    /**
     * Only the status text changes; visibility stays as the last progress update left it.
     */
    @Override
    public void onExtractionStarted() {
        downloadStatusView.setText(getActivity().getResources().getString(R.string.extraction_wait_msg));
    }

    /**
     * Chooses the cover source in order: the purchased edition's cover when purchased and an
     * edition is stored, otherwise the sample cover when the current title is known, otherwise the
     * bundled home_logo. The logo is decoded on every call so that it is ready as the fallback.
     */
    @Override
    public void loadCover() {
        ContentModel tm = titleProvider.getModel();
        String customerId;
        customerId = AppPreferences.getCustomerId();
        String resId = getResources().getString(R.string.product_key_name);
        Bitmap result = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.home_logo);
        coverBitmap = null;
        if (tm != null) {
            Boolean b = OnboardingStore.getInstance(getActivity()).isPurchased();
            if (b && AppPreferences.getPurchasedEdition() != null) {
                coverBitmap = tm.getCoverBitmap(customerId, resId + "." + AppPreferences.getPurchasedEdition(), b);
            } else if (BaseActivity.currentTitle != null) {
                coverBitmap = tm.getCoverBitmap(customerId, resId + "." + BaseActivity.currentTitle.getSample(), b);
            }
            result = (coverBitmap != null) ? coverBitmap : result;
        }
        if (coverBitmap != null) {
            coverImage.setImageBitmap(coverBitmap);
        } else {
            coverImage.setImageBitmap(result);
        }
    }

    /**
     * percent is the download percentage and goes straight to setProgress, so it is expected on the
     * bar's own scale (0 to 100 by default).
     */
    @Override
    public void onDownloadProgress(int percent) {
        // For example, 42 makes the status "<download_progress_msg> 42%", the percent view "42%"
        // and the bar 42.
        downloadStatusView.setVisibility(View.VISIBLE);
        downloadStatusView.setText(getActivity().getResources().getString(R.string.download_progress_msg) + " " + percent + "%");
        downloadPercentView.setVisibility(View.VISIBLE);
        downloadPercentView.setText(Integer.toString(percent) + "%");
        downloadProgressBar.setVisibility(View.VISIBLE);
        downloadProgressBar.setProgress(percent);
    }

    /**
     * Handles request 5, a list chosen by display name, and request 2, the purchase screen's
     * result. The starts in this fragment go through the activity, so results reach this method
     * only when the activity passes them on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(logTag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            if (data != null) {
                String displayName = data.getStringExtra("selected_index");
                // The index is incremented before each comparison, so it ends on the matching
                // position. With names A, B, C, choosing B gives 1, while an unmatched name leaves
                // the last position, 2. An empty list leaves -1, which openSplitScreen treats as
                // no selection.
                int tocIndex = -1;
                for (HierarchicalList listItem : hierarchicalLists) {
                    tocIndex++;
                    if (displayName.equals(listItem.getDisplayName())) {
                        break;
                    }
                }
                AppPreferences.setLastSelectedIndex(tocIndex);
                openSplitScreen(false, false);
            }
        }
        if (requestCode == 2) {
            if (data != null) {
                // When the purchase screen asks to view sample topics, the lists are reloaded, the
                // toc.json position is stored, and the split screen opens in sample mode. If there
                // is no toc.json, the previously stored index stays in effect.
                boolean shouldOpenContent = data.getBooleanExtra("view_sample_topics", false);
                if (shouldOpenContent) {
                    ContentModel tm = titleProvider.getModel();
                    Log.i(logTag, "onActivityResult titleManager :: " + tm);

                    String customerId;
                    customerId = AppPreferences.getCustomerId();
                    String resId = getResources().getString(R.string.product_key_name);
                    if (tm != null) {
                        Boolean b = OnboardingStore.getInstance(getActivity()).isPurchased();
                        if (b) {
                            hierarchicalLists = tm.getHierarchicalLists(customerId, resId + "." + AppPreferences.getPurchasedEdition(), b);
                        } else {
                            hierarchicalLists = tm.getHierarchicalLists(customerId, resId + "." + BaseActivity.currentTitle.getSample(), b);
                        }
                    }
                    for (int i = 0; i < hierarchicalLists.size(); ++i) {
                        HierarchicalList listItem = hierarchicalLists.get(i);
                        if (listItem.getFileName() != null) {
                            if (listItem.getFileName().equalsIgnoreCase("toc.json")) {
                                AppPreferences.setLastSelectedIndex(i);
                                break;
                            }
                        }
                    }
                    openSplitScreen(true, false);
                }
            }
        }
    }

    /**
     * Makes the same assignments as the Context overload, so the fields are set whichever attach
     * callback runs. drawerHost stays null when the host is not a DrawerHost.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostContext = activity;
        if (activity instanceof DrawerHost) {
            drawerHost = ((DrawerHost) activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
        if (context instanceof DrawerHost) {
            drawerHost = ((DrawerHost) context);
        }
    }

    /**
     * Order matters here. titleProvider is cast from the host activity, which must implement
     * ModelProvider. The binding is inflated before the setup methods read its toolbar and bottom
     * bar. Every view field is assigned before the listeners and before loadIndexList, which uses
     * indicesLabel and indexRecyclerView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleProvider = (ModelProvider) getActivity();
        binding = HomeScreenBinding.inflate(inflater, container, false);
        analytics = AnalyticsTracker.getInstance();
        setupActionButtons();
        setupNavigationButtons();
        coverImage = binding.titleLogo;
        downloadStatusView = binding.downloadedText;
        downloadPercentView = binding.progressText;
        downloadProgressBar = binding.downloadProgress;
        indicesLabel = binding.indicesLabel;
        indicesLabel.setVisibility(View.GONE);
        indexRecyclerView = binding.indicesList;
        scrollView = binding.landscapeScrollView;
        overlayLayout = binding.popupContainer;
        // The popup layouts are inflated without a parent, so their roots are free to become
        // PopupWindow content.
        TopPopupBinding topPopupBinding = TopPopupBinding.inflate(inflater);
        topOverlay = topPopupBinding.getRoot();
        popupImage = topPopupBinding.popupImage;
        editionView = topPopupBinding.editionView;
        authorsView = topPopupBinding.authorsView;
        versionView = topPopupBinding.versionView;
        HistoryPopupBinding history = HistoryPopupBinding.inflate(inflater);
        historyPopupContent = history.getRoot();
        popupTitleView = history.titleView;
        historyList = history.historyList;
        // Tapping the popup content itself closes the popup.
        topOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topPopupVisible) {
                    dismissTopPopup();
                }
            }
        });
        historyPopupContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyPopupVisible) {
                    dismissHistoryPopup();
                }
            }
        });
        // The history card has four outcomes. A running download gives a long toast. Content with
        // history toggles the popup and returns early. Content without history gives the
        // no-history toast. No content gives a dialog and returns before the final toast. A new
        // PopupWindow is created on each tap, reusing the same content view.
        binding.historyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;
                int duration;


                if (DataUsageUtils.isDownloadInProgress()) {
                    message = getActivity().getResources().getString(R.string.msg_download_progress);
                    duration = Toast.LENGTH_LONG;
                } else if (DataUsageUtils.isContentAvailable(hostContext)) {
                    historyItems = DataUsageUtils.getHistoryItems();
                    if (historyItems != null && historyItems.length > 0) {
                        // Outside touches, focus and a transparent background drawable let an
                        // outside touch or Back close the popup without drawing any frame.
                        historyPopup = new PopupWindow(historyPopupContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        historyPopup.setOutsideTouchable(true);
                        historyPopup.setFocusable(true);
                        historyPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        historyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                dismissHistoryPopup();
                            }
                        });
                        popupTitleView.setText(getResources().getString(R.string.header_history_popup));
                        // Built in step with historyItems, so row i shows historyItems[i]'s title.
                        String[] values = new String[historyItems.length];
                        for (int i = 0; i < historyItems.length; i++) {
                            values[i] = historyItems[i].getTopicTitle();
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.list_item, R.id.txt_item, values);
                        historyList.setAdapter(adapter);
                        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // The navigated-from-hierarchical-list flag is cleared first. Without
                            // access, the click requests it. With a target id, the topic is
                            // resolved through findTopic and its URL replaces the stored one.
                            // Without a target id, the stored relative URL is joined to the
                            // content base. The popup closes after every outcome.
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                                AppPreferences.setNavigatedFromHierarchicalList(false);
                                if (!PurchaseUtilsKt.hasAccess()) {
                                    PurchaseUtilsKt.requestAccess(getActivity(), false);
                                } else {
                                    String targetId = historyItems[position].getTargetId();
                                    String anchor = historyItems[position].getAnchor();
                                    String topicUrl = historyItems[position].getTopicUrl();
                                    String topicTitle = historyItems[position].getTopicTitle();
                                    if (targetId != null) {
                                        final Topic topic = findTopic(targetId);
                                        if (topic != null) {
                                            topicUrl = topic.getTopicUrl();
                                            trackTopicViewed(topicTitle, "UnlockedTopic");
                                            Log.i(logTag, "anchor :: " + anchor);
                                            Log.i(logTag, "topicUrl :: " + topicUrl);
                                            Log.i(logTag, "topicTitle :: " + topicTitle);
                                            Log.i(logTag, "targetId :: " + targetId);
                                            openTopicFragment(anchor, topicUrl, topicTitle, targetId);
                                        } else {
                                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.message_topic_not_available), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        try {
                                            String baseUrl = getContentBaseUrl();
                                            topicUrl = baseUrl + topicUrl;
                                            String filepath = topicUrl.replace("file://", "");
                                            String url = filepath;
                                            int posSubPath = filepath.indexOf("#");
                                            if (posSubPath != -1) {
                                                url = filepath.substring(0, posSubPath);
                                            }
                                            boolean exists = FileUtils.exists(url);
                                            if (exists) {
                                                trackTopicViewed(topicTitle, "UnlockedTopic");
                                                openTopicFragment(anchor, topicUrl, topicTitle, targetId);
                                            } else {
                                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.message_topic_not_available), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (Exception e) {
                                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.message_topic_not_available), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                dismissHistoryPopup();
                            }
                        });
                        if (!historyPopupVisible) {
                            // The dimming overlay is shown together with the popup, and
                            // dismissHistoryPopup hides it again.
                            overlayLayout.setVisibility(View.VISIBLE);
                            historyPopup.showAtLocation(binding.getRoot(), Gravity.CENTER_HORIZONTAL, 0, -40);
                            historyPopupVisible = true;
                        } else {
                            dismissHistoryPopup();
                        }
                        return;
                    } else {
                        duration = Toast.LENGTH_LONG;
                        message = getActivity().getResources().getString(R.string.message_no_history);
                    }
                } else {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        DialogHelper.showDialog(getActivity(), getResources().getString(R.string.dialog_title_no_internet), getResources().getString(R.string.message_connect_internet));
                    } else {
                        DialogHelper.showDialog(getActivity(), "", "No Content History Available");
                    }
                    return;
                }
                Toast.makeText(getActivity(), message, duration).show();
            }
        });
        // This card opens a web page in WebViewActivity. The extras enable its bottom toolbar and
        // hide its close control, and CLEAR_TOP reuses a WebViewActivity already in the task by
        // clearing the activities above it.
        binding.favouritesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataUsageUtils.isDownloadInProgress()) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
                } else {
                    HashMap<String, String> properties = new HashMap<String, String>();
                    analytics.logEvent("Opened_MedBeats", properties);
                    Intent intent = new Intent(getActivity().getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("web_view_url", "https://news.example/?utm_source=LSAND&utm_medium=App&utm_campaign=Content");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("is_bottom_toolbar_enable", true);
                    intent.putExtra("is_close_enable", false);
                    intent.putExtra("from_Medbeats_Card", true);
                    startActivity(intent);
                }
            }
        });
        // A cover tap opens the split screen with the stored or toc.json list; without content on
        // the device it does nothing and shows no message.
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataUsageUtils.isDownloadInProgress()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
                } else if (DataUsageUtils.isContentAvailable(hostContext)) {
                    openSplitScreen(false, false);
                }
            }
        });
        // An overlay tap closes only the top popup; the history popup closes through its own
        // dismiss listener.
        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topPopupVisible) {
                    topPopup.dismiss();
                    overlayLayout.setVisibility(View.INVISIBLE);
                    topPopupVisible = false;
                }
            }
        });
        // Runs after every view is assigned, so any earlier-loaded lists are attached to the new
        // RecyclerView.
        loadIndexList();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the binding reference is dropped; the other view fields keep their old views until
        // the next onCreateView reassigns them.
        binding = null;
    }

    @Override
    public void onResume() {
        // Each resume checks again for a pending in-app notification and re-enables the purchase
        // button that a tap disabled.
        super.onResume();
        showPendingNotification();
        purchaseButton.setEnabled(true);
    }
}
