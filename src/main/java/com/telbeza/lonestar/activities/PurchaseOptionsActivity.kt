/*
 * Shows a title's in-app purchase options, lets the user pick one and start a purchase, then
 * reflects billing and receipt-verification results on screen. onCreate fills the headers, feature
 * list and option cards from currentTitle and wires the buttons, then connects a title manager;
 * the billing observers and the billing-ready watch are registered only in that connection's
 * success callback. A purchase runs from purchaseSku through the view model, whose billing flow
 * params are launched by the shared billing lifecycle; purchase updates start verification, and a
 * successful purchase finishes with a result. Most dialogs are gated on isVisible, so they appear
 * only while the screen is resumed.
 */
package com.telbeza.lonestar.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.telbeza.Lonestar.stedman.R
import com.telbeza.lonestar.StandaloneApplication
import com.telbeza.lonestar.inapp.BillingClientLifecycle
import com.telbeza.lonestar.repository.models.PurchaseOption

import app.common.AppPreferences
import app.common.DialogHelper
import app.common.NetworkUtils
import app.common.DataUsageUtils
import app.screens.PurchaseOptionsBinding
import app.purchase.PurchaseViewModel as BillingViewModel
import app.purchase.ProductType
import app.purchase.PurchaseUtilsKt.showMessageDialog
import app.purchase.PurchaseUtilsKt.showRenewMessageDialog
import analytics.AnalyticsKeys
import analytics.AnalyticsTracker
import title.TitleServiceListener as TitleLoadListener
import app.title.AnalyticsTracker as TitleManager
import util.FileUtils
import util.StorageUtils
import app.ui.adapters.FeatureAdapter
import app.ui.adapters.SubscriptionAdapter

import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchaseOptionsActivity : BaseActivity() {
    private lateinit var binding: PurchaseOptionsBinding
    /**
     * Index into purchaseOptions of the chosen card. It starts at 0, is changed by the adapter's
     * onItemSelected, and is read by the upgrade button.
     */
    private var selectedPurchaseOptionPosition = 0
    /**
     * Read from the intent once billing reports ready; when true, the purchase starts without a
     * button tap.
     */
    private var inAppNotification: Boolean = false
    private lateinit var cardAdapter: SubscriptionAdapter
    private lateinit var featuresAdapter: FeatureAdapter

    private lateinit var titleManager: TitleManager
    /**
     * True between onResume and onPause; observers check it before showing dialogs.
     */
    private var isVisible = false
    /**
     * Set by the upgrade button or the "selectedSku" intent extra; the purchase button of the
     * subscription-exists dialog reuses it.
     */
    private lateinit var selectedSku: String

    private lateinit var billingViewModel: BillingViewModel
    private lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * The same list the card adapter shows, so prices written into its items by updateSkuDetails
     * appear on the cards. It stays empty when there is no current title.
     */
    private var purchaseOptions: ArrayList<PurchaseOption> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PurchaseOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupContent()
        setupClickListeners()

        // Billing setup waits for this connection: onFailure does nothing, so billingViewModel and
        // billingClientLifecycle are assigned only after onSuccess.
        titleManager = TitleManager(applicationContext)
        titleManager.connect(object : TitleLoadListener {
            override fun onFailure() {

            }
            override fun onSuccess() {
                setupBillingObservers()
                observeBillingConnection()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        isVisible = false
    }

    override fun onResume() {
        super.onResume()
        isVisible = true
    }

    private fun setupContent() {
        // With no current title nothing is filled in and neither adapter is created.
        currentTitle?.let { title ->
            binding.tvHeader.text = title.getInAppHeader()
            binding.tvSubHeader.text = title.getInAppSubHeader()
            binding.tvTermsAndConditions.text = title.getTermsAndConditions()

            title.getFeatureList().let { features ->
                featuresAdapter = FeatureAdapter(features)
                binding.rvFeatures.adapter = featuresAdapter
            }

            title.getInAppSubscriptions().let { purchaseOptions ->
                this.purchaseOptions = purchaseOptions
                // The adapter gets the current selection as its start position; its callback
                // copies each new position back into the activity and refreshes the
                // subscription-info line.
                cardAdapter = object : SubscriptionAdapter(this, purchaseOptions, selectedPurchaseOptionPosition) {
                    override fun onItemSelected(position: Int) {
                        this@PurchaseOptionsActivity.selectedPurchaseOptionPosition = position
                        updateOptionVisibility(this@PurchaseOptionsActivity.selectedPurchaseOptionPosition)
                    }
                }
                binding.rvPurchaseOptions.adapter = cardAdapter
            }
        }
    }

    /**
     * For a one-time INAPP option the subscription info is made INVISIBLE, which keeps its layout
     * space; any other type shows it.
     */
    private fun updateOptionVisibility(selectedPurchaseOptionPosition: Int) {
        val selectedOption = purchaseOptions[selectedPurchaseOptionPosition]
        binding.tvSubscriptionInfo.visibility =
            if (selectedOption.type == ProductType.INAPP.value) View.INVISIBLE else View.VISIBLE
    }

    private fun setupClickListeners() {
        binding.tvLicenseAgreement.setOnClickListener { openLicenseAgreement() }
        binding.tvLicenseAgreementLink.setOnClickListener { openLicenseAgreement() }

        binding.btnUpgradeNow.setOnClickListener {
            // The product id is read at click time, so the most recently selected card is the one
            // bought.
            selectedSku = purchaseOptions[selectedPurchaseOptionPosition].productId
            purchaseSku(selectedSku)
        }

        binding.btnClose.setOnClickListener { finish() }
    }

    private fun openLicenseAgreement() {
        // The license is stored under the app storage path with a fixed file name; an existing
        // copy opens at once, otherwise it is downloaded first.
        val licensePath = StorageUtils.getStoragePath(applicationContext) + File.separator +
                "lonestar_licenseagreement.htm"

        if (FileUtils.exists(licensePath)) openFileFromPath(licensePath)
        else downloadLicenseAndOpen(licensePath)
    }

    private fun downloadLicenseAndOpen(licensePath: String) {
        // Runs on the main thread so the progress bar can be changed; the download itself moves to
        // the IO dispatcher inside downloadLicenseFile. A null result shows the internet alert
        // instead of opening the file.
        GlobalScope.launch(Dispatchers.Main) {
            binding.progressBar.visibility = View.VISIBLE
            val result = GlobalScope.async {
                downloadLicenseFile(licensePath)
            }.await()

            binding.progressBar.visibility = View.GONE
            result?.let {
                openFileFromPath(licensePath)
            } ?: showCheckInternetAlert()
        }
    }

    /**
     * Returns the license path when the whole stream was copied, or null if any exception occurs.
     */
    private suspend fun downloadLicenseFile(licensePath: String): String? = withContext(Dispatchers.IO) {
        try {
            val url = URL("https://cdn.app-assets.example/license_agreement/lonestar_licenseagreement.htm")
            val conn = url.openConnection()
            conn.connect()
            val input = conn.getInputStream()
            val fileLength = conn.contentLength

            val file = File(licensePath)
            // Deleting and recreating the file means the append-mode stream below starts from an
            // empty file.
            if (file.exists()) file.delete()
            file.createNewFile()

            val output = FileOutputStream(licensePath, true)
            // Bytes are copied in 1024-byte chunks; for example, a 2500-byte file is read as 1024,
            // 1024 and 452 bytes.
            val data = ByteArray(1024)
            var total = 0
            var count = 0
            var progressPercent = 0

            // Loops until contentLength bytes are read or read() returns -1 at end of stream. If
            // contentLength is -1 (length unknown), only the end of stream stops it.
            while ((fileLength < 0 || total < fileLength) && count != -1) {
                count = input.read(data)
                if (count > -1) {
                    output.write(data, 0, count)
                    total += count
                    // Percent of the download done, e.g. 512 of 2048 bytes gives 25. It is only
                    // stored in progressPercent and is never shown.
                    val percent = (total * 100 / fileLength)
                    if (percent > progressPercent) {
                        progressPercent = percent
                    }
                }
            }

            output.flush()
            output.close()
            input.close()
            licensePath
        } catch (e: Exception) {
            e.printStackTrace()
            // A partly written file is removed, so a later tap downloads it again.
            File(licensePath).delete()
            null
        }
    }

    private fun setupBillingObservers() {
        // The billing lifecycle is the application-wide instance; adding it as an observer ties it
        // to this activity's lifecycle events.
        billingClientLifecycle = StandaloneApplication.getInstance().billingClientLifecycle
        lifecycle.addObserver(billingClientLifecycle)
        billingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]

        billingClientLifecycle.skuDetailsMap.observe(this) { skuDetailsMap ->
            updateSkuDetails(skuDetailsMap)
        }

        // Any non-null purchase update asks the view model to verify purchases.
        billingClientLifecycle.purchaseUpdateEvent.observe(this) { purchases ->
            purchases?.also {
                billingViewModel.verifyPurchases()
            }
        }

        billingClientLifecycle.billingUnavailable.observe(this) { billingUnavailable ->
            if (isVisible) {
                showBillingUnavailable()
            }
        }

        // The emitted list is not read: each emission scans the billing lifecycle's current
        // purchases, which must be non-null. It acknowledges every purchased, unacknowledged one
        // and logs a success event for it.
        billingViewModel.purchasesToAcknowledge.observe(this) { purchases ->
            billingClientLifecycle.purchases.value!!.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                    val purchaseToken = purchase.purchaseToken
                    billingClientLifecycle.acknowledgePurchase(purchaseToken)
                    val tracker = AnalyticsTracker.getInstance()
                    val properties = HashMap<String, String>()
                    val packageName = purchase.packageName
                    val purchaseTime: Long = purchase.purchaseTime
                    val date = Date(purchaseTime)
                    // The transaction date is the month abbreviation, day, year and 24-hour time,
                    // formatted in the device locale.
                    val datePurchased = SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault()).format(date)
                    val orderId = purchase.orderId ?: toString()

                    // The product-id key is given the purchase's package name.
                    properties[AnalyticsKeys.PURCHASED_PRODUCT_ID] = packageName
                    properties[AnalyticsKeys.PURCHASED_PRODUCT_TRANSACTION_DATE] = datePurchased
                    properties[AnalyticsKeys.PURCHASED_PRODUCT_TRANSACTION_ID] = orderId
                    tracker.logEvent("Purchased_Successfully", properties)
                }
            }
        }

        billingViewModel.alertMessage.observe(this) { message ->
            if (isVisible) {
                val title = resources.getString(R.string.shortName)
                DialogHelper.showAlert(this, title, message)
            }
        }

        // True shows a progress dialog with the receipt-verification wait message; false calls
        // showProgress with an empty message and false.
        billingViewModel.progressVisibility.observeEvent(this) { showProgress ->
            if (isVisible) {
                if (showProgress) {
                    DialogHelper.showProgress(
                        this, resources.getString
                            (R.string.msg_receipt_verify_wait), true
                    )
                } else {
                    DialogHelper.showProgress(this, "", false)
                }
            }
        }

        // Each receipt response is handed back to the view model together with the title manager
        // and the current purchase list, which must be non-null.
        billingViewModel.receiptApiResponse.observe(this) { receiptAPIResponse ->
            billingViewModel.processReceiptResponse(
                receiptAPIResponse, titleManager, billingClientLifecycle.purchases
                    .value!!
            )
        }

        // Unlike the dialogs, the success toast is not gated on isVisible, and finishWithResult
        // then closes the screen.
        billingViewModel.purchaseSuccess.observe(this) { isSuccess ->
            if (isSuccess) {
                Toast.makeText(
                    this, resources.getString(R.string.msg_purchase_success), Toast.LENGTH_LONG
                ).show()
                finishWithResult()
            }
        }

        billingViewModel.purchaseMessage.observe(this) { message ->
            if (isVisible) {
                showMessageDialog(this, message)
            }
        }

        billingViewModel.renewMessage.observe(this) { message ->
            if (isVisible) {
                showRenewMessageDialog(this, message)
            }
        }

        // Non-null billing flow params open the store's purchase UI with this activity as host.
        billingViewModel.billingFlowParams.observe(this) { data ->
            data?.also {
                billingClientLifecycle.launchBillingFlow(this, it)
            }
        }

        billingClientLifecycle.purchaseFailureUpdate.observe(this) { purchaseFailureUpdate ->
            purchaseFailureUpdate.length
        }

        // Manage opens the subscription-management URL with this app's package as a query
        // parameter; cancel only dismisses the dialog.
        billingViewModel.alreadySubscribed.observe(this) { alreadySubscribed ->
            if (isVisible) {
                DialogHelper.createTwoButtonDialog(
                    this, "", StandaloneApplication.getAppContext().getResources().getString
                        (R.string.msg_already_subscribed),
                    StandaloneApplication.getAppContext().getResources().getString
                        (R.string.label_manage), { _, _ ->
                        DataUsageUtils.openUrl(
                            resources.getString(R.string.manage_subscriptions_url) + "?package=" +
                                    applicationContext.packageName, this
                        )
                    },
                    StandaloneApplication.getAppContext().getResources().getString
                        (R.string.label_cancel), { dialog, _ ->
                        dialog.dismiss()
                    }
                ).show()
            }
        }

        billingViewModel.subscriptionExists.observe(this) { display ->
            if (isVisible) {
                // The left button opens subscription management; the purchase button dismisses the
                // dialog and buys selectedSku, which must already have been set.
                DialogHelper.createTwoButtonDialog(
                    this, "", StandaloneApplication.getAppContext().getResources().getString
                        (R.string.msg_subscription_exists),
                    StandaloneApplication.getAppContext().getResources().getString
                        (R.string.lable_cancel_subscription), { _, _ ->
                        DataUsageUtils.openUrl(
                            resources.getString(R.string.manage_subscriptions_url) + "?package=" +
                                    applicationContext.packageName, this
                        )
                    },
                    StandaloneApplication.getAppContext().getResources().getString
                        (R.string.label_purchase_btn), { dialog, _ ->
                        dialog.dismiss()
                        billingViewModel.buy(selectedSku, null)
                    }
                ).show()
            }
        }
    }

    // Shows the first pricing phase of each option's first subscription offer on its card
    private fun updateSkuDetails(skuDetailsMap: Map<String, ProductDetails>) {
        // An empty map changes nothing. Options whose product id has no details keep their old
        // price.
        if (skuDetailsMap.isNotEmpty()) {
            purchaseOptions.forEachIndexed { index, option ->
                val productDetails = skuDetailsMap[option.productId]
                if (productDetails != null) {
                    // Takes the first pricing phase of the first subscription offer, or the price
                    // of a one-time INAPP product, which has no subscription offers.
                    option.price = productDetails.subscriptionOfferDetails?.get(0)
                        ?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice ?: productDetails.oneTimePurchaseOfferDetails?.formattedPrice
                    cardAdapter.notifyItemChanged(index)
                }
            }
            // Each matched card is refreshed above, and the whole list is redrawn here as well.
            cardAdapter.notifyDataSetChanged()
        }
    }

    private fun purchaseSku(sku: String?) {
        // Offline, only the internet alert is shown and no purchase flag is set.
        if (NetworkUtils.isNetworkAvailable()) {
            // The purchase-started preference is set before the view model is given the SKU and
            // the full option list.
            AppPreferences.setPurchaseStarted(true)
            Log.e("PurchaseDebug", "btnUpgradeNow.click() :: selectedSku : $sku")
            billingViewModel.startPurchase(sku, purchaseOptions)
        } else {
            showCheckInternetAlert()
        }
    }

    private fun observeBillingConnection() {
        // Runs for every emission of billingClientReady; the emitted value is not checked. When
        // the intent's "inapp_notification" extra is true, a "selectedSku" extra must be present.
        billingClientLifecycle.billingClientReady.observe(this) { isConnected ->
            inAppNotification = intent.getBooleanExtra("inapp_notification", false)
            if (inAppNotification) {
                selectedSku = intent.getStringExtra("selectedSku")!!
                purchaseSku(selectedSku)
            }
        }
    }

    private fun openFileFromPath(filePath: String) {
        // The license opens in the in-app web view through a file URL.
        openWebView("file://$filePath", true, false)
    }

    private fun finishWithResult() {
        AppPreferences.setPurchaseCompleted(true)
        val data = Intent()
        // The purchase-completed preference is set first, then result code 2 is returned with an
        // empty intent.
        setResult(2, data)
        finish()
    }

    private fun showBillingUnavailable() {
        // The dialog cannot be cancelled, so its Ok button, which finishes the activity, is the
        // only way out.
        val dialog = DialogHelper.createSingleButtonDialog(this, getString(R.string.billing_unavailable_message), "Please make sure you have updated Google Play store, google services and you are logged in with google account in them.", "Ok", { _, _ ->
            finish()
        })
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun showCheckInternetAlert() {
        // Used both when the device is offline before a purchase and when the license download
        // fails.
        DialogHelper.showAlert(this, "Alert", getString(R.string.message_check_internet))
    }

}
