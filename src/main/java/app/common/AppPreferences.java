/*
 * Provides static accessors over the app's default SharedPreferences, reached through
 * StandaloneApplication.getContext(); each accessor pairs a fixed key with a typed default. Writes
 * use apply(), so a new value is visible to later reads at once while the disk write happens in
 * the background. HistoryItem arrays and a DownloadEntity are stored as Gson JSON strings. Alias
 * methods forward to the account, EULA and purchase accessors, so two names share one key. Nothing
 * is cached, and every call fetches the preferences again.
 */
package app.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.models.DownloadEntity;
import com.telbeza.lonestar.models.HistoryItem;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is used to manage shared preference of the entire app.
 */
public class AppPreferences {

    /**
     * Check this is receiptAvailable or not.
     *
     * @return Boolean
     */
    public static Boolean isReceiptAvailable() {
        // The default is false, so a fresh install reports no receipt until
        // setReceiptAvailable(true) runs.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext())
                .getBoolean("pref_receipt_available", false);
    }

    /**
     * set for receiptAvailable.
     *
     * @param value value
     */
    public static void setReceiptAvailable(Boolean value) {
        // value must be non-null: putBoolean takes a primitive, so a null Boolean throws
        // NullPointerException on unboxing; the same holds for every Boolean setter here.
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit()
                .putBoolean("pref_receipt_available", value).apply();
    }

    /**
     * get restore progress.
     *
     * @return Boolean
     */
    public static Boolean isRestoreProgress() {
        // Once set true, the flag persists across launches until setRestoreProgress(false) is
        // called.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_restore_progress", false);
    }

    /**
     * set for restore progress.
     *
     * @param value value
     */
    public static void setRestoreProgress(Boolean value) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_restore_progress", value).apply();
    }

    /**
     * get to check is SML installed or not.
     *
     * @return value.
     */
    public static Boolean isSmlInstalled() {
        // AccountHelper.syncAccount overwrites this on every sync with a fresh package check, so
        // the value reflects the last sync.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_sml_installed", false);
    }

    /**
     * set to check is SML installed or not.
     *
     * @param value value.
     */
    public static void setSmlInstalled(Boolean value) {
        // Written by AccountHelper.syncAccount with the result of isPackageInstalled.
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_sml_installed", value).apply();
    }

    /**
     * get isEulaShown
     *
     * @return value
     */
    public static Boolean getEulaShown() {
        // isEulaAccepted reads this same key, so both methods answer from pref_eula_shown.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_eula_shown", false);
    }

    /**
     * set for eula.
     *
     * @param value value.
     */
    public static void setEulaShown(Boolean value) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_eula_shown", value).apply();
    }

    /**
     * get to check serial number is available or not.
     *
     * @return value
     */
    public static Boolean isSerialNumberAvailable() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_serial_number_available", false);
    }

    /**
     * set for serial number.
     *
     * @param value value.
     */
    public static void setSerialNumberAvailable(Boolean value) {
        // Same null-unboxing precondition as the other Boolean setters.
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_serial_number_available", value).apply();
    }

    /**
     * get for account is linked.
     *
     * @return value
     */
    public static Boolean isAccountLink() {
        // AccountHelper.syncAccount keeps the stored username and customer id only while this
        // reads true; isAccountLinked reads the same key.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_belrilor_account_link", false);
    }

    /**
     * set for account is linked.
     *
     * @param value value
     */
    public static void setAccountLink(Boolean value) {
        // setAccountLinked forwards here, so both names write pref_belrilor_account_link.
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_belrilor_account_link", value).apply();
    }

    /**
     * get to check is Inapp or Subscription Purchased Expired.
     *
     * @return boolean
     */
    public static boolean isInAppOrSubscriptionPurchasedExpired() {
        // Returns a primitive boolean, unlike most getters in this class, which return a boxed
        // Boolean.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_is_inapp_or_subscription_purchased_expired", false);
    }

    /**
     * set for is InappOrSubscriptionPurchaseExpired.
     *
     * @param value value
     */
    public static void setInAppOrSubscriptionPurchasedExpired(Boolean value) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_is_inapp_or_subscription_purchased_expired", value).apply();
    }

    /**
     * set for favorite topics.
     *
     * @param value value
     */
    public static void setFavoriteTopics(HistoryItem[] value) {
        // Gson serializes the array as a JSON array string; a null array is stored as the string
        // "null".
        final Gson gson = new GsonBuilder().create();
        String historyItemsJson = gson.toJson(value);
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putString("pref_favorite_topics", historyItemsJson).apply();
    }

    /**
     * get for favorite topics.
     *
     * @return value
     */
    public static HistoryItem[] getFavoriteTopics() {
        // A null default makes fromJson return null when nothing was saved, so callers get null
        // rather than an empty array.
        String historyItemsJson = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getString("pref_favorite_topics", null);
        final Gson gson = new GsonBuilder().create();
        // A stored string that is not valid JSON for HistoryItem[] makes fromJson throw
        // JsonSyntaxException, which propagates to the caller.
        return gson.fromJson(historyItemsJson, HistoryItem[].class);
    }

    /**
     * set purchaseAttempted.
     *
     * @param value value
     */
    public static void setPurchaseAttempted(Boolean value) {
        // setPurchaseStarted forwards here, so both names write pref_purchase_attempted.
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_purchase_attempted", value).apply();
    }

    /**
     * get backup progress.
     *
     * @return Boolean
     */
    public static Boolean getBackupProgress() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_backup_progress", false);
    }

    /**
     * set backup progress.
     *
     * @param value value
     */
    public static void setBackupProgress(Boolean value) {
        // Persists until cleared with setBackupProgress(false), like the restore flag above.
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_backup_progress", value).apply();
    }

    /**
     * get to isNavigatedFromHierarchicalList or not
     *
     * @return value
     */
    public static Boolean isNavigatedFromHierarchicalList() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_is_navigated_from_hierarchical_list", false);
    }

    /**
     * set for navigationFrom HierarchicalList.
     *
     * @param value value
     */
    public static void setNavigatedFromHierarchicalList(Boolean value) {
        // Stored like the other flags, with default false on read.
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_is_navigated_from_hierarchical_list", value).apply();
    }

    /**
     * Uses the same JSON scheme as setFavoriteTopics under a separate key, so history and
     * favorites are kept independently.
     */
    public static void setHistoryItems(HistoryItem[] value) {
        final Gson gson = new GsonBuilder().create();
        String historyItemsJson = gson.toJson(value);
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putString("pref_history_items", historyItemsJson).apply();
    }

    public static void setSearchInTopicHistory(Set<String> values) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        // Callers should pass a new set rather than one taken from getSearchInTopicHistory,
        // because the set returned by getStringSet must not be modified.
        editor.putStringSet("pref_search_in_topic_history", values);
        editor.apply();
    }

    public static Set<String> getSearchInTopicHistory() {
        // Returns a fresh empty HashSet when nothing is stored; a stored set comes straight from
        // the preferences and should be copied before any change.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getStringSet("pref_search_in_topic_history", new HashSet<String>());
    }

    public static HistoryItem[] getHistoryItems() {
        String historyItemsJson = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getString("pref_history_items", null);
        final Gson gson = new GsonBuilder().create();
        // Returns null when no history was ever saved, and the string "null" written for a null
        // array also reads back as null.
        return gson.fromJson(historyItemsJson, HistoryItem[].class);
    }

    public static void setAccountUsername(String accountUser) {
        // setUsername forwards here, and AccountHelper.syncAccount writes either the stored value
        // or "anonymous".
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putString("pref_belrilor_username", accountUser).apply();
    }

    public static String getAccountUsername() {
        // The default "anonymous" matches AccountHelper's fallback, so an unset key reads the same
        // as an unlinked account.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getString("pref_belrilor_username", "anonymous");
    }

    public static void setAccountCustomerId(String accountCustomerId) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putString("pref_belrilor_customerid", accountCustomerId).apply();
    }

    public static String getAccountCustomerId() {
        // Same "anonymous" default as the username, keeping the pair consistent when neither was
        // written.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getString("pref_belrilor_customerid", "anonymous");
    }

    /**
     * getCustomerId, getUserId and getLogoPath all resolve to pref_belrilor_customerid; none of
     * them has a key of its own.
     */
    public static String getCustomerId() {
        return getAccountCustomerId();
    }

    public static String getUserId() {
        return getAccountCustomerId();
    }

    /**
     * Writes the key that getUserId and getLogoPath also read.
     */
    public static void setCustomerId(String customerId) {
        setAccountCustomerId(customerId);
    }

    public static String getUsername() {
        return getAccountUsername();
    }

    public static void setUsername(String username) {
        setAccountUsername(username);
    }

    public static Boolean isAccountLinked() {
        return isAccountLink();
    }

    public static void setAccountLinked(Boolean value) {
        setAccountLink(value);
    }

    /**
     * Returns the EULA-shown flag itself; no separate acceptance key exists here.
     */
    public static Boolean isEulaAccepted() {
        return getEulaShown();
    }

    public static void setPurchaseStarted(Boolean value) {
        setPurchaseAttempted(value);
    }

    /**
     * Forwards to PREF_IS_FROM_PURCHASE, not pref_purchase_attempted, so the start and completion
     * aliases write different keys.
     */
    public static void setPurchaseCompleted(boolean value) {
        setFromPurchase(value);
    }

    public static void setCatalogUpdateDatetime(String datetime) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putString("pref_catalog_update_datetime", datetime).apply();
    }

    public static String getCatalogUpdateDatetime() {
        // The default is the string "0" rather than null, so callers get a value before any
        // catalog update is recorded.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getString("pref_catalog_update_datetime", "0");
    }

    public static void setCurrentDownloadEntity(DownloadEntity downloadEntity) {
        final Gson gson = new GsonBuilder().create();
        String downloadEntityGson = gson.toJson(downloadEntity);
        // A null entity is stored as "null", which getCurrentDownloadEntity reads back as null.
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putString("pref_current_downloadentity", downloadEntityGson).apply();
    }

    public static DownloadEntity getCurrentDownloadEntity() {
        String downloadEntityGson = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getString("pref_current_downloadentity", null);
        final Gson gson = new GsonBuilder().create();
        // Returns null both when nothing was saved and after a null entity was stored.
        return gson.fromJson(downloadEntityGson, DownloadEntity.class);
    }

    public static void setDoNotShowCustomVoucherSplash(Boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_do_not_show_custom_voucher_splash", flag).apply();
    }

    public static Boolean getDoNotShowCustomVoucherSplash() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_do_not_show_custom_voucher_splash", false);
    }

    public static String getPurchasedProductId() {
        // Purchase fields default to null, so an absent value can be told apart from an empty
        // string.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getString("pref_purchased_product_id", null);
    }

    public static void setPurchasedProductId(String productId) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putString("pref_purchased_product_id", productId).apply();
    }

    public static String getPurchasedTransactionId() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getString("pref_purchased_transaction_id", null);
    }

    public static void setPurchasedTransactionId(String transactionId) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putString("pref_purchased_transaction_id", transactionId).apply();
    }

    public static String getPurchasedEdition() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getString("pref_purchased_edition", null);
    }

    public static void setPurchasedEdition(String edition
    ) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putString("pref_purchased_edition", edition).apply();
    }

    public static String getPurchasedTransactionDate() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getString("pref_purchased_transaction_date", null);
    }

    public static void setPurchasedTransactionDate(String transactionDate) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putString("pref_purchased_transaction_date", transactionDate).apply();
    }

    public static void setIndicesAvailable(boolean value) {
        // Upper-case keys here and below use a different style from the pref_ keys but live in the
        // same preferences file, so keys only need to differ as strings.
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("PREF_INDICES_AVAILABLE", value).apply();
    }

    public static boolean isIndicesAvailable() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("PREF_INDICES_AVAILABLE", false);
    }

    public static void setFromPurchase(boolean value) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("PREF_IS_FROM_PURCHASE", value).apply();
    }

    public static boolean isFromPurchase() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("PREF_IS_FROM_PURCHASE", false);
    }

    public static void setFromWelcome(boolean value) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("PREF_IS_FROM_WELCOME", value).apply();
    }

    public static boolean isFromWelcome() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("PREF_IS_FROM_WELCOME", false);
    }

    public static Date getLastAskedRateAppDate() {
        long datemillis = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getLong("pref_last_asked_rate_app_date", 0);
        // The default 0 yields a Date at the Unix epoch, so a never-asked state reads as a very
        // old date rather than null.
        return new Date(datemillis);
    }

    public static void setLastAskedRateAppDate(long datemillis) {
        // Expects epoch milliseconds, matching what getLastAskedRateAppDate wraps in a Date.
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putLong("pref_last_asked_rate_app_date", datemillis).apply();
    }

    public static void setRateAppDoNotAsk(Boolean value) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_rate_app_do_not_ask", value).apply();
    }

    public static boolean isRateAppDoNotAsk() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_rate_app_do_not_ask", false);
    }

    public static int getLastSelectedIndex() {
        // The default -1 marks no selection, distinct from a real index 0.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getInt("pref_last_selected_index", -1);
    }

    public static void setLastSelectedIndex(int value) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putInt("pref_last_selected_index", value).apply();
    }


    public static int getDefaultVoucherDays() {
        // The default is 0 days when no value was saved.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getInt("pref_default_voucher_days", 0);
    }

    public static void setDefaultVoucherDays(int value) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putInt("pref_default_voucher_days", value).apply();
    }




    static boolean isUpdateDialogNotShown() {
        // A negated read: returns true until setUpdateDialogShown(true) runs; package-private, so
        // only code in app.common can call it.
        return !PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_update_dialog_shown", false);
    }

    public static void setUpdateDialogShown(boolean value) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_update_dialog_shown", value).apply();
    }

    public static int getPurchaseContentTapCount() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getInt("pref_purchase_content_tap_count", 0);
    }

    public static void setPurchaseContentTapCount(int tapCount) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putInt("pref_purchase_content_tap_count", tapCount).apply();
    }

    public static String getRenewSubscriptionOrPurchaseMessage() {
        // The default is an empty string, not null, unlike the purchase fields.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getString("pref_renew_subscription_or_purchase_message", "");
    }

    public static void setRenewSubscriptionOrPurchaseMessage(String value) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putString("pref_renew_subscription_or_purchase_message", value).apply();
    }


    public static int getTopicCount() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getInt("pref_topic_count", 0);
    }

    public static void incrementTopicCount() {
        int topicCount = getTopicCount();
        // Pre-increment stores the value read plus one, for example 4 becomes 5, and the next
        // getTopicCount sees it at once through apply().
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putInt("pref_topic_count", ++topicCount).apply();
    }

    public static String getDeviceId() {
        // Returns null when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getString("pref_device_id", null);
    }

    public static int getTopicWebviewFontSize() {
        // The default is 0 when no font size was saved.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getInt("pref_topic_webview_font_size", 0);
    }

    public static void setTopicWebviewFontSize(int fontSize) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putInt("pref_topic_webview_font_size", fontSize).apply();
    }

    public static boolean isToShowRateTheApp() {
        // The default false means the rating prompt flag is off until setToShowRateTheApp(true)
        // runs.
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_to_show_rate_the_app", false);
    }

    public static void setToShowRateTheApp(boolean toShowRateTheApp) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_to_show_rate_the_app", toShowRateTheApp).apply();
    }

    public static Boolean isVoucherBasedPurchase() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).getBoolean("pref_voucher_based_purchase", false);
    }

    public static void setVoucherBasedPurchase(Boolean value) {
        // Same null-unboxing precondition as the other Boolean setters.
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getContext()).edit().putBoolean("pref_voucher_based_purchase", value).apply();
    }

    /** Whose folder the title's logo is read from (ContentModel.getLogo): the customer's. */
    public static String getLogoPath() {
        return getCustomerId();
    }
}
