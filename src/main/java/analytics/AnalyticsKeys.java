package analytics;

/**
 * Keys of the deep-link extras (with the two values of the link type) and of the purchase event's
 * parameters.
 */
public final class AnalyticsKeys {
    /**
     * The link-type extra holds TYPE_APP_LINK or TYPE_WEB_LINK. The link itself sits under
     * EXTRA_APP_LINK or EXTRA_WEB_LINK to match.
     */
    public static final String EXTRA_LINK_TYPE = "link_type";
    public static final String TYPE_APP_LINK = "app";
    public static final String EXTRA_APP_LINK = "app_link";
    public static final String TYPE_WEB_LINK = "web";
    public static final String EXTRA_WEB_LINK = "web_link";

    public static final String PURCHASED_PRODUCT_ID = "purchased_product_id";
    public static final String PURCHASED_PRODUCT_TRANSACTION_DATE = "purchased_product_transaction_date";
    public static final String PURCHASED_PRODUCT_TRANSACTION_ID = "purchased_product_transaction_id";

    private AnalyticsKeys() {
    }
}
