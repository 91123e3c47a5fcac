package app.purchase

import com.android.billingclient.api.Purchase

/** PurchaseUtilsKt.findPurchaseForSku in the extension form that Kotlin screens call. */
fun List<Purchase>?.findPurchaseForSku(sku: String): Purchase? = PurchaseUtilsKt.findPurchaseForSku(this, sku)
