/*
 * Runs a welcome screen that loads the title and product data, then starts billing to find the
 * newest purchase the user holds. Once the title service reports a connection and the network is
 * up, the title manifest is downloaded. On success, the current title and the in-app and
 * subscription id lists are set, and only then is billing started, so the purchases observer
 * matches against filled lists. The login, purchase and restore buttons each check the network
 * first. Login and purchase run another activity through result launchers and move on to
 * HomeActivity when it returns data. LiveData from the billing view model drives acknowledgement,
 * receipt processing and dialogs, most of which show only while the activity is resumed.
 */
package com.telbeza.lonestar.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.ViewModelProvider
import app.common.DialogHelper
import app.common.NetworkUtils
import databinding.ActivityWelcomeBinding
import app.purchase.PurchaseViewModel
import app.purchase.findPurchaseForSku
import app.purchase.PurchaseUtilsKt.getInAppProductIds
import app.purchase.PurchaseUtilsKt.getSubscriptionSkus
import app.purchase.PurchaseUtilsKt.showMessageDialog
import app.purchase.PurchaseUtilsKt.showRenewMessageDialog
import app.title.AnalyticsTracker
import app.title.ContentModel
import title.TitleServiceListener as TitleManagerListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState.PURCHASED
import com.telbeza.Lonestar.stedman.R
import com.telbeza.lonestar.StandaloneApplication
import com.telbeza.lonestar.inapp.BillingClientLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Open so a subclass can override getModel.
 */
open class WelcomeActivity : BaseActivity() {
    private lateinit var binding: ActivityWelcomeBinding
    private lateinit var titleManager: AnalyticsTracker
    /**
     * Filled lazily by getModel and null until the title manager is connected.
     */
    private var contentModel: ContentModel? = null
    private lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * Newest purchase matching a known SKU. While it is null, Restore shows the unsuccessful
     * dialog instead of calling restorePurchases.
     */
    private var firstPurchase: Purchase? = null
    private lateinit var billingViewModel: PurchaseViewModel
    /**
     * True only between onResume and onPause. Observers check it so dialogs are not shown while
     * the screen is paused.
     */
    private var isVisible = false
    /**
     * Both lists stay empty until a manifest download succeeds, so a purchases emission before
     * that matches nothing.
     */
    private var inAppProductList: ArrayList<String> = arrayListOf()
    private var subscriptionList: ArrayList<String> = arrayListOf()
    /**
     * First SKU of firstPurchase, left empty until a matching purchase is seen.
     */
    private var firstSku: String = ""

    /**
     * Acts only when the login activity returns a data Intent. A cancelled or data-less result
     * leaves this screen open.
     */
    private val loginLauncher = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult? ->
        result?.data?.let {
            val homeIntent = Intent(this, HomeActivity::class.java).apply {
                // Forwards the account_link_action extra so HomeActivity receives whatever login
                // returned, which may be null.
                putExtra("account_link_action", it.getStringExtra("account_link_action"))
            }
            // The result is set before finish so the activity that started this one receives code
            // 7 with the same intent.
            setResult(7, homeIntent)
            startActivity(homeIntent)
            finish()
        }
    }

    /**
     * Any returned data Intent counts as done, and its contents are not read.
     */
    private val purchaseLauncher = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult? ->
        result?.data?.let {
            finishWithResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_welcome)
        binding = ActivityWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        titleManager = AnalyticsTracker(applicationContext)
        // Nothing loads until onConnected fires, so the network check and the manifest download
        // wait for the title service.
        titleManager.connect(object : TitleManagerListener {
            override fun onConnected() {
                if (NetworkUtils.isNetworkAvailable()) {
                    showLoading()
                    downloadMainManifestAndSetTitle { success ->
                        if (success) {
                            // The overlay is lifted when billing reports true, which happens on
                            // the first purchases emission. If that never arrives, the buttons
                            // stay disabled.
                            setupBilling { billingSuccess ->
                                if (billingSuccess) {
                                    hideLoading()
                                }
                            }
                        } else {
                            // The overlay is also lifted after a failed download, so the buttons
                            // become usable again without billing.
                            hideLoading()
                        }
                    }
                } else {
                    showInternetAlert()
                }
            }

            override fun onDisconnected() {
                // Not needed for this implementation
            }
        })


        setupClickListeners()
    }

    override fun onPause() {
        super.onPause()
        isVisible = false
    }

    override fun onResume() {
        super.onResume()
        isVisible = true
    }


    private fun setupClickListeners() {
        binding.btnLogin.setOnClickListener {
            if (NetworkUtils.isNetworkAvailable()) {
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("isVoucherRedeemAttempted", false)
                loginLauncher.launch(intent)
            } else {
                showInternetAlert()
            }
        }

        binding.btnPurchase.setOnClickListener {
            if (NetworkUtils.isNetworkAvailable()) {
                // When no title is set yet, the manifest is fetched first. On failure the options
                // screen does not open and no message is shown.
                if (currentTitle != null) {
                    openPurchaseOptions()
                } else {
                    downloadMainManifestAndSetTitle { success ->
                        if (success) {
                            openPurchaseOptions()
                        }
                    }
                }
            } else {
                showInternetAlert()
            }
        }

        binding.btnRestore.setOnClickListener {
            if (NetworkUtils.isNetworkAvailable()) {
                if (firstPurchase != null) {
                    billingViewModel.restorePurchases()
                } else {
                    DialogHelper.showMessage(
                        this,
                        getString(R.string.restore_unsuccess_title),
                        getString(R.string.restore_unsuccess_msg)
                    )
                }
            } else {
                showInternetAlert()
            }
        }

        // Continue needs no network and opens HomeActivity directly.
        binding.btnContinue.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            finish()
            startActivity(intent)
        }
    }

    private fun openPurchaseOptions() {
        val intent = Intent(this, PurchaseOptionsActivity::class.java)
        purchaseLauncher.launch(intent)
    }

    private fun finishWithResult() {
        val intent = Intent(this, HomeActivity::class.java)
        // Same pattern as the login result, but with code 2 and no extras.
        setResult(2, intent)
        finish()
        startActivity(intent)
    }

    private fun loadInAppProducts() {
        inAppProductList = getInAppProductIds()
    }

    private fun loadSubscriptions() {
        subscriptionList = getSubscriptionSkus()
    }

    private fun setupPurchaseData() {
        loadInAppProducts()
        loadSubscriptions()
    }

    /**
     * If getModel returns null, currentTitle is left as it was.
     */
    private fun loadTitleProductKey() {
        val contentModel = getModel()
        contentModel?.let { model ->
            val currentProductKey = getString(R.string.product_key_name)
            currentTitle = model.getTitle(currentProductKey)
        }
    }

    private fun showInternetAlert() {
        DialogHelper.showMessage(
            this,
            title = "Alert",
            message = getString(R.string.message_check_internet)
        )
    }

    /**
     * Returns null while the title manager is not connected and tries again on the next call. Once
     * a model is obtained it is cached and reused.
     */
    open fun getModel(): ContentModel? {
        if (contentModel == null) {
            if (titleManager.isConnected) {
                contentModel = titleManager.getContentModel()
            }
        }
        return contentModel
    }

    private fun showLoading() {
        // The Continue button is not disabled, so it stays usable while loading.
        binding.progressOverlay.visibility = android.view.View.VISIBLE
        binding.btnLogin.isEnabled = false
        binding.btnRestore.isEnabled = false
        binding.btnPurchase.isEnabled = false
    }

    private fun hideLoading() {
        binding.progressOverlay.visibility = android.view.View.GONE
        binding.btnLogin.isEnabled = true
        binding.btnRestore.isEnabled = true
        binding.btnPurchase.isEnabled = true
    }

    private fun downloadMainManifestAndSetTitle(onResult: ((Boolean) -> Unit)?) {
        // The download runs on GlobalScope's default dispatcher and is awaited on Main, so
        // loadTitleProductKey and the callback run on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            val manifestDownload = GlobalScope.async {
                downloadController.downloadTitleManifest()
            }
            val result = manifestDownload.await()
            // A failed download is passed on too, so the loading overlay set in onConnected goes.
            if (result) {
                loadTitleProductKey()
                setupPurchaseData()
                onResult?.invoke(true)
            } else {
                onResult?.invoke(false)
            }
        }
    }

    private fun setupBilling(callback: ((Boolean) -> Unit)?) {
        // Uses the application-wide billing client and adds it as an observer of this activity's
        // lifecycle. The LiveData observers below are tied to the same lifecycle.
        billingClientLifecycle = StandaloneApplication.getInstance().billingClientLifecycle
        lifecycle.addObserver(billingClientLifecycle)
        billingViewModel = ViewModelProvider(this).get(PurchaseViewModel::class.java)


        // Each emission rebuilds the match list from scratch. For example, matches bought at times
        // 100 and 300 sort to [300, 100], so the purchase made at 300 becomes firstPurchase.
        billingClientLifecycle.purchases.observe(this) {
            val purchaseList = mutableListOf<Purchase>()
            // 2. Check if user purchased any of the in-app products
            inAppProductList.forEach { sku ->
                val purchase  = it.findPurchaseForSku(sku)
                purchase?.let {
                    purchaseList.add(purchase)
                }
            }


            // 3. Check if user purchased any of the subscription
            subscriptionList.forEach { sku ->
                val purchase  = it.findPurchaseForSku(sku)
                purchase?.let {
                    purchaseList.add(purchase)
                }
            }
            // Descending purchaseTime puts the newest purchase at index 0.
            if (purchaseList.size > 1) {
                // Sort purchases by time in reverse order (latest first)
                purchaseList.sortWith { p1, p2 ->
                    p2.purchaseTime.compareTo(p1.purchaseTime)
                }
            }


            // Take the latest purchase
            if (purchaseList.size > 0) {
                // Updated only when something matches. An emission with no matches keeps the
                // previous firstPurchase and firstSku.
                firstPurchase = purchaseList[0]
                firstSku = purchaseList[0].skus[0]
            }

            // Invoked on every emission, matched or not.
            callback?.invoke(true)
        }

        // On each receipt event, every purchase that is PURCHASED and not yet acknowledged is
        // acknowledged by its token.
        billingViewModel.receiptSubscriptions.observe(this) {
            val currentStatus = billingClientLifecycle.purchases.value!!
            currentStatus.forEach {
                if (it.purchaseState == PURCHASED && !it.isAcknowledged) {
                    billingClientLifecycle.acknowledgePurchase(it.purchaseToken)
                }
            }
        }

        billingViewModel.failureMessage.observe(this) { message ->
            if (isVisible) {
                val title = getString(R.string.shortName)
                DialogHelper.showMessage(this, title, message)
            }
        }


        billingViewModel.loadingState.observe(this) { isLoading ->
            if (isVisible) {
                if (isLoading) {
                    DialogHelper.showProgress(
                        this,
                        getString(R.string.msg_receipt_verify_wait),
                        true
                    )
                } else {
                    // A false value dismisses the progress dialog, passing an empty message.
                    DialogHelper.showProgress(this, "", false)
                }
            }
        }

        billingViewModel.receiptResponse.observe(this) { response ->
            val purchases = billingClientLifecycle.purchases.value!!
            // The receipt is processed together with the title manager and the current purchase
            // list. Its outcome arrives through the renewal, message and status LiveData below.
            billingViewModel.processReceiptResponse(
                response,
                titleManager,
                purchases
            )
        }

        billingViewModel.renewalNeeded.observe(this) { needed ->
            if (needed) {
                Toast.makeText(
                    this,
                    getString(R.string.msg_restore_success),
                    Toast.LENGTH_LONG
                ).show()
                finishWithResult()
            }
        }

        billingViewModel.renewMessage.observe(this) { message ->
            if (isVisible) {
                // Renewal and status messages use the shared dialog helpers and are dropped while
                // the activity is paused.
                showRenewMessageDialog(this, message)
            }
        }

        billingViewModel.statusMessage.observe(this) { message ->
            if (isVisible) {
                showMessageDialog(this, message)
            }
        }
    }

}
