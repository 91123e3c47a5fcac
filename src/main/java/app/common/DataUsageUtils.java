/*
 * Static helpers over device, network and stored state. Download progress combines the download
 * entity saved in AppPreferences with a DownloadManager query on its id, and content availability
 * looks for edition folders under the user's content path. History and favourites are arrays in
 * AppPreferences that each helper reads, rebuilds with without() and writes back whole. Links and
 * artifact sounds are handed to another app or to a MediaPlayer.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.models.DownloadEntity;
import com.telbeza.lonestar.models.HistoryItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import onboarding.OnboardingStore;
import util.StorageUtils;

/**
 * Helpers about the device, its network and data use: the title's download state, the user's
 * history and favourite topics, and opening links outside the app.
 */
public final class DataUsageUtils {

    private DataUsageUtils() {
    }

    /** The id the servers know this device by. */
    @SuppressLint("HardwareIds")
    public static String getDeviceCode(Context context) {
        // Reads Settings.Secure.ANDROID_ID; getDeviceId returns the same value.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        return getDeviceCode(context);
    }

    public static ConnectivityManager getDataUsageMonitor(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * True only when the active network is not metered, as ConnectivityManager reports it.
     */
    public static boolean isUnmeteredConnection(Context context) {
        return !getDataUsageMonitor(context).isActiveNetworkMetered();
    }

    /** Whether the title is being extracted (status 3) or its download is queued, running or paused. */
    public static boolean isDownloadInProgress() {
        DownloadEntity entity = AppPreferences.getCurrentDownloadEntity();
        if (entity == null) {
            return false;
        }
        // Status 3 answers true without asking DownloadManager.
        if (entity.getDownloadStatus() == 3) {
            return true;
        }
        DownloadManager downloads = (DownloadManager) StandaloneApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = downloads.query(new DownloadManager.Query().setFilterById(entity.getDownloadId()))) {
            // No row, as when the download was removed or its id is unknown to DownloadManager,
            // counts as not in progress.
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            // Successful, failed and other states give false.
            return status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING
                    || status == DownloadManager.STATUS_PAUSED;
        }
    }

    /** Whether an edition of the title is extracted for the current user. */
    public static boolean isContentAvailable(Context context) {
        // The root depends on the customer id and on whether the onboarding store marks the title
        // as purchased.
        String root = StorageUtils.getContentPath(context, AppPreferences.getCustomerId(),
                OnboardingStore.getInstance(context).isPurchased());
        String prefix = context.getString(R.string.product_key_name) + ".";
        // Only directories match: with a product key name of "key", the prefix "key." matches a
        // folder "key.2" but not a folder "key2" or a plain file "key.2".
        File[] editions = new File(root).listFiles(file -> file.isDirectory() && file.getName().startsWith(prefix));
        // listFiles gives null when the root is missing or not a directory, which counts as no
        // content.
        return editions != null && editions.length > 0;
    }

    /** The topics opened lately, or null when there are none. */
    public static HistoryItem[] getHistoryItems() {
        return AppPreferences.getHistoryItems();
    }

    public static void deleteHistoryItem(HistoryItem historyItem) {
        // Removes every stored history item with the same target id.
        AppPreferences.setHistoryItems(without(AppPreferences.getHistoryItems(), historyItem));
    }

    /** Adds the topic to the favourites. */
    public static void addHistoryItem(HistoryItem historyItem) {
        // Removing first means adding a topic that is already a favourite moves it to the end
        // instead of storing it twice.
        List<HistoryItem> favourites = new ArrayList<>(Arrays.asList(without(AppPreferences.getFavoriteTopics(), historyItem)));
        favourites.add(historyItem);
        AppPreferences.setFavoriteTopics(favourites.toArray(new HistoryItem[0]));
    }

    public static void removeHistoryItem(HistoryItem historyItem) {
        AppPreferences.setFavoriteTopics(without(AppPreferences.getFavoriteTopics(), historyItem));
    }

    /**
     * Matches on topic title, while adding and removing match on target id.
     */
    public static boolean isFavourite(String topicTitle) {
        HistoryItem[] favourites = AppPreferences.getFavoriteTopics();
        if (favourites != null && topicTitle != null) {
            for (HistoryItem item : favourites) {
                if (topicTitle.equals(item.getTopicTitle())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static HistoryItem[] without(HistoryItem[] items, HistoryItem historyItem) {
        List<HistoryItem> kept = new ArrayList<>();
        if (items != null) {
            for (HistoryItem item : items) {
                // Items without a target id are always kept, and a historyItem without one removes
                // nothing, since equals(null) is false.
                if (item.getTargetId() == null || !item.getTargetId().equals(historyItem.getTargetId())) {
                    kept.add(item);
                }
            }
        }
        // Never null: a null stored array gives an empty one.
        return kept.toArray(new HistoryItem[0]);
    }

    public static void tintMenuItem(Context context, MenuItem menuItem, int colorRes) {
        Drawable icon = menuItem.getIcon();
        if (icon != null) {
            // Mutating the wrapped copy keeps the tint off the shared drawable that other menu
            // items may use for the same icon.
            icon = DrawableCompat.wrap(icon).mutate();
            DrawableCompat.setTint(icon, ContextCompat.getColor(context, colorRes));
            menuItem.setIcon(icon);
        }
    }

    /** Opens the address in the browser or the app that handles it. */
    public static void openUrl(String url, Context context) {
        try {
            // The new-task flag lets a non-activity context start it; when no app handles the
            // address, the error is only logged and nothing is shown.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The address an artifact (a pronunciation's sound) is played from. */
    public static String getArtifactUrl(String url) {
        return url;
    }

    /** Plays the artifact's sound. */
    public static void openArtifact(String url, Activity activity, String playUrl) {
        // Each call makes its own player, which plays playUrl, starts once it is prepared
        // asynchronously and releases itself on completion.
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        try {
            player.setDataSource(playUrl);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepareAsync();
        } catch (IOException e) {
            // A source that cannot be set releases the player at once.
            player.release();
        }
    }
}
