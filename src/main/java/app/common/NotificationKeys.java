package app.common;

/**
 * Keys of a pushed in-app notification's data (stored by PushPrefs, shown by
 * InAppNotificationDialog), and the actions its primary link names as its host, as in
 * "lonestar://purchaseoptions/&lt;sku&gt;", "lonestar://openapp/&lt;link&gt;" or
 * "lonestar://openurl/&lt;url&gt;".
 */
public final class NotificationKeys {
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String IMAGE_URL = "imageUrl";
    public static final String TABLET_IMAGE_URL = "tabletImageUrl";
    public static final String PRIMARY_TEXT = "primaryText";
    public static final String SECONDARY_TEXT = "secondaryText";
    public static final String PRIMARY_LINK = "primaryLink";

    /**
     * These are hosts of the primary link. The rest of its path (sku, link or url) is the action's
     * argument.
     */
    public static final String ACTION_OPEN_PURCHASE_OPTIONS = "purchaseoptions";
    public static final String ACTION_OPEN_APP = "openapp";
    public static final String ACTION_OPEN_URL = "openurl";

    private NotificationKeys() {
    }
}
