package analytics;

/**
 * Keys of the deep-link extras and of the purchase event's parameters. SplashActivity and
 * HomeActivity name the link keys differently; each pair holds the same value.
 */
public final class AnalyticsKeys {
    public static final String LINK_TYPE = "link_type";
    public static final String EXTRA_LINK_TYPE = LINK_TYPE;
    public static final String LINK_TYPE_APP = "app";
    public static final String TYPE_APP_LINK = LINK_TYPE_APP;
    public static final String APP_LINK = "app_link";
    public static final String EXTRA_APP_LINK = APP_LINK;
    public static final String LINK_TYPE_WEB = "web";
    public static final String TYPE_WEB_LINK = LINK_TYPE_WEB;
    public static final String WEB_LINK = "web_link";
    public static final String EXTRA_WEB_LINK = WEB_LINK;

    public static final String PURCHASED_PRODUCT_ID = "purchased_product_id";
    public static final String PURCHASED_PRODUCT_TRANSACTION_DATE = "purchased_product_transaction_date";
    public static final String PURCHASED_PRODUCT_TRANSACTION_ID = "purchased_product_transaction_id";

    private AnalyticsKeys() {
    }
}
