/*
 * Robolectric tests of the purchase screens and of PurchaseViewModel, with products and purchases
 * supplied through PlayStoreStandIn and receipts stored by ReceiptRepository. Before each test,
 * the purchase database instance and the PlayStoreStandIn data are cleared, the served title
 * manifest is copied into the base directory, and the "lonestar" title is loaded into the static
 * BaseActivity.currentTitle, which the screens read. The asserts look at the billing client's
 * failure update, the stored receipts and the purchase flags in AppPreferences. Helpers send taps
 * through the RecyclerView and idle 100 ms of the main looper, and assertShows polls until Picasso
 * has shown an image.
 */
package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStoreStandIn;
import com.android.billingclient.api.Purchase;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.inapp.roomdb.PurchaseDatabase;
import com.telbeza.lonestar.models.ReceiptApiResponse;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;

import app.common.AppPreferences;
import app.purchase.PurchaseViewModel;
import app.receipt.ReceiptRepository;
import app.title.AnalyticsTracker;
import app.title.ContentModel;
import testutil.StandInServer;
import testutil.Waits;
import util.StorageUtils;

/** The purchase screens against the Play Billing stand-in and the stand-in server's receipt check. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {
    /**
     * Relative to the working directory, like the other tests' served files.
     */
    private static final Path SERVER_DATA = Paths.get("stubs/server/data");
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // Clears the database instance held by the companion.
        PurchaseDatabase.companion.setInstance(null);
        PlayStoreStandIn.clear();
        Files.copy(SERVER_DATA.resolve("content.example/ota/titles/7d3f2c9a-1b4e-4c6d-9a8f-lonestar/lonestar.manifest"),
                Paths.get(StorageUtils.getBaseDirPath(context), "lonestar.manifest"), StandardCopyOption.REPLACE_EXISTING);
        // Must come after the copy, because getTitle reads the manifest that was just placed in
        // the base directory.
        BaseActivity.currentTitle = new ContentModel(context).getTitle("lonestar");
    }

    @Test
    public void withNoPurchaseTheOptionsAreListedAndBuyingTheTappedOneEndsUnpaid() throws JSONException {
        // only Monthly is on sale: buying Yearly, selected at the start, starts no billing flow
        PlayStoreStandIn.addProduct("{\"productId\": \"sub.lonestar.onemonth\", \"type\": \"subs\","
                + " \"subscriptionOfferDetails\": [{\"pricingPhases\": [{\"formattedPrice\": \"$4.99\"}]}]}");
        // The screen lists 3 options, with Monthly in row 1 at the added price of $4.99; pressing
        // upgrade with Yearly still selected leaves the failure update null.
        PurchaseOptionsActivity activity = Robolectric.buildActivity(PurchaseOptionsActivity.class).setup().get();
        idle();

        RecyclerView options = activity.findViewById(R.id.rv_purchase_options);
        assertEquals(3, options.getAdapter().getItemCount());
        assertEquals("$4.99", text(options.getChildAt(1).findViewById(R.id.price)));
        activity.findViewById(R.id.btn_upgrade_now).performClick();
        idle();
        assertNull(StandaloneApplication.getInstance().getBillingClientLifecycle().getPurchaseFailureUpdate().getValue());

        // a tap on the Monthly card's texts shows its description; one beside them selects it
        MaterialCardView monthly = (MaterialCardView) options.getChildAt(1);
        View texts = monthly.findViewById(R.id.container);
        // Coordinates are in the RecyclerView's space: card left + container left + half its
        // width, and likewise for the height, give the centre of the texts, which shows the
        // description dialog.
        tap(options, monthly.getLeft() + texts.getLeft() + texts.getWidth() / 2, monthly.getTop() + texts.getTop() + texts.getHeight() / 2);
        assertEquals("Billed every month", message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        // A point 10 px inside the card's right edge is outside the texts, so the tap selects the
        // card, whose outline then takes the special-offer colour while card 0's does not.
        tap(options, monthly.getRight() - 10, monthly.getTop() + monthly.getHeight() / 2);
        int outline = context.getColor(R.color.purchase_special_offer);
        assertEquals(outline, ((MaterialCardView) options.getChildAt(1)).getStrokeColor());
        assertNotEquals(outline, ((MaterialCardView) options.getChildAt(0)).getStrokeColor());

        // With Monthly selected, upgrade starts a flow that ends with the failure message, no
        // receipt stored and the purchase flag unset.
        activity.findViewById(R.id.btn_upgrade_now).performClick();
        idle();
        assertEquals("No purchase was made (Play Billing stand-in)",
                StandaloneApplication.getInstance().getBillingClientLifecycle().getPurchaseFailureUpdate().getValue());
        assertFalse(activity.isFinishing());
        assertTrue(new ReceiptRepository(context).getAll().isEmpty());
        assertFalse(AppPreferences.isFromPurchase());
    }

    @Test
    public void aPurchaseIsStoredAndVerifiedAndTheServerAnswerLeavesTheAppUnpaid() throws JSONException {
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class,
                new Intent(context, PurchaseActivity.class).putExtra("show_carousel", false)).setup().get();
        idle();

        // When the purchase arrives, the receipt with order GPA.1234 is stored before the
        // verification answer comes in.
        PlayStoreStandIn.addPurchase(BillingClient.ProductType.INAPP, purchaseJson("lonestar.2025.full", "\"orderId\": \"GPA.1234\", \"purchaseState\": 0"));
        idle();
        assertEquals("GPA.1234", new ReceiptRepository(context).findByProductId("lonestar.2025.full").getOrderId());

        // The server's answer then shows an alert saying that no active purchase exists, and the
        // app stays unpaid.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("No active purchase was found.", message(ShadowDialog.getLatestDialog()));
        assertFalse(activity.isFinishing());
        assertFalse(AppPreferences.isReceiptAvailable());
        assertFalse(new ContentModel(context).isPurchased(AppPreferences.getCustomerId()));
    }

    @Test
    public void restoreWithNothingStoredSaysSo() throws JSONException {
        // a pending purchase: the store reports it, but it has no order to verify yet
        PlayStoreStandIn.addPurchase(BillingClient.ProductType.INAPP, purchaseJson("lonestar.2025.full", "\"purchaseState\": 4"));
        // The pending purchase has no orderId, so it is not stored, and no receipt exists when
        // restore runs.
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class,
                new Intent(context, PurchaseActivity.class).putExtra("show_carousel", false)).setup().get();
        idle();
        assertTrue(new ReceiptRepository(context).getAll().isEmpty());

        // Restore is a URLSpan inside the text, so the first span's onClick is called directly
        // instead of a tap being aimed at the link.
        TextView restore = activity.findViewById(R.id.txt_restore);
        ((Spanned) restore.getText()).getSpans(0, restore.length(), URLSpan.class)[0].onClick(restore);
        idle();
        assertEquals(context.getString(R.string.restore_unsuccess_msg), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void anExpiredSubscriptionIsDroppedAndAsksForRenewal() throws JSONException {
        // The receipt is saved first, so the test can check that processing the response removes
        // it.
        Purchase purchase = new Purchase(purchaseJson("sub.lonestar.yearly", "\"orderId\": \"GPA.9\", \"purchaseState\": 0"), "");
        ReceiptRepository receipts = new ReceiptRepository(context);
        receipts.save(purchase);
        PurchaseViewModel viewModel = new PurchaseViewModel(context);
        ReceiptApiResponse response = new Gson().fromJson("{\"status\": \"success\", \"Data\": [{\"ProductId\": \"sub.lonestar.yearly\","
                + " \"InAppPurchaseIds\": [\"E1\"], \"IsSubscription\": true, \"StatusCode\": 1,"
                + " \"ExpireDate\": \"2020-01-02T03:04:05Z\", \"Message\": \"Your subscription has ended.\"}]}", ReceiptApiResponse.class);

        // The response marks the subscription with StatusCode 1 and a past ExpireDate; processing
        // it sets the expired flag, drops the receipt and passes on the response's Message as the
        // renew message.
        viewModel.processReceiptResponse(response, new AnalyticsTracker(context), Collections.singletonList(purchase));
        assertTrue(AppPreferences.isInAppOrSubscriptionPurchasedExpired());
        assertNull(receipts.findByProductId("sub.lonestar.yearly"));
        assertEquals("Your subscription has ended.", viewModel.getRenewMessage().getValue());
        assertFalse(AppPreferences.isReceiptAvailable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, to tell the images apart
    public void aCatalogProductOpensItsDetailsWithItsImage() throws IOException {
        Files.copy(SERVER_DATA.resolve("catalogapi.example/api/catalog/contents.json"),
                Paths.get(StorageUtils.getCatalogDirectory(context), "catalog.json"), StandardCopyOption.REPLACE_EXISTING);
        // The images are unpacked in the background, so the test waits until the drug guide image
        // file has content.
        AnalyticsTracker.updateCatalogImages(context); // the catalog images service unzips them
        File image = new File(StorageUtils.getCatalogDirectory(context), "Lonestar_catalog_images/lonestar_drugs.png");
        Waits.until(() -> image.length() > 0);
        // a device makes the manifest's providers as the app starts, Robolectric only when asked
        Robolectric.setupContentProvider(PicassoProvider.class);
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        idle();

        RecyclerView carousel = activity.findViewById(R.id.carousel_recycler_view);
        // The carousel's second item shows the unpacked image, and a click on it opens
        // ProductDetailActivity with that product's name, price and image.
        assertShows(image, carousel.getChildAt(1).findViewById(R.id.carousel_product_image));
        carousel.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        ProductDetailActivity detailActivity = Robolectric.buildActivity(ProductDetailActivity.class, details).setup().get();
        assertEquals("Lonestar Drug Guide", text(detailActivity.findViewById(R.id.product_name)));
        assertEquals("$39.99", text(detailActivity.findViewById(R.id.product_price)));
        assertShows(image, detailActivity.findViewById(R.id.product_image));
    }

    @Test
    public void theLicenceAgreementSentWithoutItsLengthOpensWhole() throws IOException {
        PurchaseOptionsActivity activity = Robolectric.buildActivity(PurchaseOptionsActivity.class).setup().get();
        // The licence page is answered with no length; the finally block restores sized answers
        // even if the wait fails.
        StandInServer.answerUnsized("/license_agreement/lonestar_licenseagreement.htm");
        try {
            activity.findViewById(R.id.tv_license_agreement).performClick();
            Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        } finally {
            StandInServer.answerSized();
        }
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(new File(page.getStringExtra("web_view_url").replace("file://", "")).length() > 0);
    }

    /** Waits for Picasso to put the image file's picture into the view (its batches wait on the clock). */
    private static void assertShows(File image, ImageView view) {
        // Each poll idles the main looper so that Picasso's batched deliveries run, then compares
        // pixels with sameAs against the decoded file.
        Bitmap expected = BitmapFactory.decodeFile(image.getPath());
        Waits.until(() -> {
            idle();
            return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected);
        });
    }

    /** A finger's tap at (x, y) of the view, as the screen delivers it. */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart; sent to the RecyclerView, they reach the
        // child under (x, y) as a screen touch would.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private String purchaseJson(String productId, String state) {
        // The state fragment is placed first, so purchaseJson("p", "\"purchaseState\": 4") gives
        // {"purchaseState": 4, "packageName": ..., "productId": "p", ..., "purchaseToken":
        // "token-p", "acknowledged": false}.
        return "{" + state + ", \"packageName\": \"" + context.getPackageName() + "\", \"productId\": \"" + productId
                + "\", \"purchaseTime\": 1700000000000, \"purchaseToken\": \"token-" + productId + "\", \"acknowledged\": false}";
    }

    /** Runs the main looper's work, a frame (layout) included. */
    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Reads the dialog's standard message view, android.R.id.message.
     */
    private static String message(Dialog dialog) {
        return text(dialog.findViewById(android.R.id.message));
    }
}
