/*
 * Static helpers that check the current title's purchase options against the purchases the billing
 * library reports, and that show the renew and status dialogs. The subscription checks pick
 * options whose type equals ProductType.SUBS's value. They look up ownership with
 * findPurchaseForSku, which compares only each purchase's first SKU. The ID lists read the shared
 * BaseActivity.currentTitle, so they come back empty when no title is set. The renew dialogs
 * format a message taken from AppPreferences or from the caller, and their Renew button opens
 * PurchaseActivity. The last four methods reach the dialog and access helpers under other names.
 */
package app.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.common.AppPreferences;
import app.common.DialogHelper;

import com.android.billingclient.api.Purchase;
import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.activities.PurchaseActivity;
import com.telbeza.lonestar.repository.models.Edition;
import com.telbeza.lonestar.repository.models.InAppProduct;
import com.telbeza.lonestar.repository.models.PurchaseOption;
import com.telbeza.lonestar.repository.models.Title;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helper functions for purchase options, subscriptions and purchase dialogs. */
public final class PurchaseUtilsKt {

    /**
     * True when some option is of subscription type and its product ID equals selectedSku; an
     * empty list gives false. Ownership is not checked here, unlike hasOwnedSubscription.
     */
    public static final boolean containsSubscriptionOption(String selectedSku, ArrayList<PurchaseOption> purchaseOptions) {
        Intrinsics.checkNotNullParameter(selectedSku, "selectedSku");
        Intrinsics.checkNotNullParameter(purchaseOptions, "purchaseOptions");
        for (PurchaseOption purchaseOption : purchaseOptions) {
            ProductType productType2 = ProductType.SUBS;
            if (purchaseOption.getType() == productType2.getValue() && Intrinsics.areEqual(purchaseOption.getProductId(), selectedSku)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when selectedSku is a subscription option and some purchase in list has it as its
     * first SKU. A null list gives false, because findPurchaseForSku returns null for it.
     */
    public static final boolean hasOwnedSubscription(String selectedSku, ArrayList<PurchaseOption> purchaseOptions, List<? extends Purchase> list) {
        Intrinsics.checkNotNullParameter(selectedSku, "selectedSku");
        Intrinsics.checkNotNullParameter(purchaseOptions, "purchaseOptions");
        for (PurchaseOption purchaseOption : purchaseOptions) {
            ProductType productType2 = ProductType.SUBS;
            if (purchaseOption.getType() == productType2.getValue() && Intrinsics.areEqual(purchaseOption.getProductId(), selectedSku)) {
                String productId = purchaseOption.getProductId();
                // This check cannot fail here, since the ID has just compared equal to the
                // non-null selectedSku.
                Intrinsics.checkNotNullExpressionValue(productId, "purchaseOption.productId");
                if (findPurchaseForSku(list, productId) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the product ID of the first owned subscription option, in list order, whose ID
     * differs from selectedSku, or null. Example: subscription options A and B with selectedSku A
     * give B when B is owned, and null when only A is owned. purchaseSubscription passes the
     * result to launchPurchaseFlow as the SKU to replace.
     */
    public static final String findOtherOwnedSubscription(String selectedSku, ArrayList<PurchaseOption> purchaseOptions, List<? extends Purchase> list) {
        Intrinsics.checkNotNullParameter(selectedSku, "selectedSku");
        Intrinsics.checkNotNullParameter(purchaseOptions, "purchaseOptions");
        for (PurchaseOption purchaseOption : purchaseOptions) {
            ProductType productType2 = ProductType.SUBS;
            if (purchaseOption.getType() == productType2.getValue()) {
                if (!Intrinsics.areEqual(purchaseOption.getProductId(), selectedSku)) {
                    String productId = purchaseOption.getProductId();
                    // A subscription option whose product ID is null differs from selectedSku, so
                    // this check throws for it.
                    Intrinsics.checkNotNullExpressionValue(productId, "purchaseOption.productId");
                    if (findPurchaseForSku(list, productId) != null) {
                        return purchaseOption.getProductId();
                    }
                }
            }
        }
        return null;
    }

    /**
     * In-app purchase product IDs for each edition of the current title
     */
    public static final ArrayList<String> getInAppProductIds() {
        ArrayList<String> arrayList = new ArrayList<>();
        Title title = BaseActivity.currentTitle;
        // With no current title, or a title without editions, the list is returned empty.
        if (title != null) {
            if ((title != null ? title.getEditions() : null) != null) {
                for (Edition edition : BaseActivity.currentTitle.getEditions()) {
                    ArrayList<InAppProduct> inAppProducts = edition.getInAppProducts();
                    if (inAppProducts != null && !inAppProducts.isEmpty()) {
                        // Only the first in-app product of each edition is used; an edition with
                        // none is skipped.
                        InAppProduct inAppProduct = inAppProducts.get(0);
                        // Null product IDs are skipped, so the list can be shorter than the number
                        // of editions.
                        if (inAppProduct.getProductId() != null) {
                            arrayList.add(inAppProduct.getProductId());
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Subscription option product IDs
     */
    public static final ArrayList<String> getSubscriptionSkus() {
        ArrayList<String> arrayList = new ArrayList<>();
        Title title = BaseActivity.currentTitle;
        if (title != null) {
            if ((title != null ? title.getInAppSubscriptions() : null) != null) {
                for (PurchaseOption purchaseOption : BaseActivity.currentTitle.getInAppSubscriptions()) {
                    ProductType productType2 = ProductType.SUBS;
                    // Options of any other type are left out. A subscription option with a null
                    // product ID is still added, as null, unlike in getInAppProductIds.
                    if (purchaseOption.getType() == productType2.getValue()) {
                        arrayList.add(purchaseOption.getProductId());
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns true when no receipt is marked available or when the stored purchase is not marked
     * expired. Only an available receipt that is also marked expired gives false. Both flags are
     * written by PurchaseViewModel.handleReceiptResponse.
     */
    public static final boolean isSubscriptionInactive() {
        boolean isInAppOrSubscriptionPurchasedExpired = AppPreferences.isInAppOrSubscriptionPurchasedExpired();
        boolean hasSubscription = AppPreferences.isReceiptAvailable();
        return !hasSubscription || !isInAppOrSubscriptionPurchasedExpired;
    }

    /**
     * Linear search returning the first purchase whose first SKU equals sku. A null list or no
     * match gives null; any further SKUs of a purchase are not compared.
     */
    public static final Purchase findPurchaseForSku(List<? extends Purchase> list, String sku) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        if (list != null) {
            for (Purchase purchase : list) {
                if (Intrinsics.areEqual(purchase.getSkus().get(0), sku)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    /**
     * Shows an alert titled with the app's short name, with a single OK button that only dismisses
     * it.
     */
    public static final void showMessageDialog(Activity context, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        DialogHelper.showAlertDialog(context, StandaloneApplication.getAppContext().getResources().getString(R.string.shortName), message, StandaloneApplication.getAppContext().getResources().getString(R.string.label_ok), (dialog, which) -> {
            showMessageDialog$lambda$0(dialog, which);
        }
        ).show();
    }

    private static final void showMessageDialog$lambda$0(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Shows the renew prompt with the message that handleReceiptResponse saved in AppPreferences.
     * Renew opens PurchaseActivity and finishes the calling activity. Later dismisses the dialog
     * and also finishes the caller when closeOnDismiss is true.
     */
    public static final void showRenewDialog(
            Activity context, boolean closeOnDismiss) {
        Intrinsics.checkNotNullParameter(context, "context");
        String renewSubscriptionMessage = AppPreferences.getRenewSubscriptionOrPurchaseMessage();
        Intrinsics.checkNotNullExpressionValue(renewSubscriptionMessage, "renewSubscriptionMessage");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // Formatting with no arguments turns escapes such as %% into plain text. A message holding
        // a conversion such as %s makes format throw, because no argument is supplied.
        String string = String.format(renewSubscriptionMessage, Arrays.copyOf(new Object[0], 0));
        Intrinsics.checkNotNullExpressionValue(string, "format(format, *args)");

        Dialog createConfirmDialog = DialogHelper.createConfirmDialog(context, "", string, context.getResources().getString(R.string.label_renew), (dialogInterface, i) -> {
            showRenewDialog$lambda$1(context, dialogInterface, i);
        }, context.getResources().getString(R.string.label_later), (dialogInterface, i) -> {
            showRenewDialog$lambda$2(closeOnDismiss, context, dialogInterface, i);
        }
        );
        // Back press and outside taps cannot close it, so the user leaves through one of the two
        // buttons.
        createConfirmDialog.setCancelable(false);
        createConfirmDialog.show();
    }

    private static final void showRenewDialog$lambda$1(Activity context, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(context, "$context");
        context.startActivity(new Intent(context, PurchaseActivity.class));
        context.finish();
    }

    /**
     * z carries closeOnDismiss from showRenewDialog.
     */
    private static final void showRenewDialog$lambda$2(boolean z, Activity context, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(dialogInterface, "dialogInterface");
        dialogInterface.dismiss();
        if (z) {
            context.finish();
        }
    }

    /**
     * Same prompt as showRenewDialog but built from the given message and left cancelable. Renew
     * opens PurchaseActivity without finishing the caller, and Later only dismisses. Button labels
     * come from the application context rather than from the activity.
     */
    public static final void showRenewMessageDialog(Activity context, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String string = String.format(message, Arrays.copyOf(new Object[0], 0));
        Intrinsics.checkNotNullExpressionValue(string, "format(format, *args)");

        Dialog createConfirmDialog = DialogHelper.createConfirmDialog(context, "", string, StandaloneApplication.getAppContext().getResources().getString(R.string.label_renew), (dialogInterface, i) -> {
            showRenewMessageDialog$lambda$3(context, dialogInterface, i);
        }, StandaloneApplication.getAppContext().getResources().getString(R.string.label_later), (dialogInterface, i) -> {
            showRenewMessageDialog$lambda$4(dialogInterface, i);
        }
        );
        createConfirmDialog.show();
    }

    private static final void showRenewMessageDialog$lambda$3(Activity context, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(context, "$context");
        context.startActivity(new Intent(context, PurchaseActivity.class));
    }

    private static final void showRenewMessageDialog$lambda$4(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    // The names other screens call the members above by.

    public static final boolean hasAccess() {
        // Gives the same result as isSubscriptionInactive: false only for an available receipt
        // that is marked expired.
        return isSubscriptionInactive();
    }

    public static final void requestAccess(Activity context, boolean closeOnDismiss) {
        // The renew prompt, with closeOnDismiss deciding whether Later also finishes context.
        showRenewDialog(context, closeOnDismiss);
    }

    public static final void showRenewMessage(Activity context, String message) {
        showRenewMessageDialog(context, message);
    }

    public static final void showStatusMessage(Activity context, String message) {
        showMessageDialog(context, message);
    }
}
