/*
 * Shows a purchase screen for the current title edition and drives in-app billing for buying or
 * restoring it. onCreate picks one of two layouts and binds the shared views, then the title
 * manager's onLoaded callback copies title data into BaseActivity statics, loads product and
 * subscription ids, wires the views and the optional product carousel, and attaches billing
 * observers. LiveData from BillingClientLifecycle and the view model feed static companion
 * handlers that take the activity explicitly and update its fields such as productId,
 * activePurchase and productPrice. Most dialogs are gated by isResumed, and a successful purchase
 * or restore ends in navigateToHome.
 */
package com.telbeza.lonestar.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.CarouselAdapter
import analytics.AnalyticsTracker
import app.common.AppPreferences
import app.common.DialogHelper
import app.common.NetworkUtils
import app.purchase.PurchaseViewModel as BillingViewModel
import app.purchase.PurchaseAction
import app.purchase.PurchaseUtilsKt.findPurchaseForSku
import app.purchase.PurchaseUtilsKt.getInAppProductIds
import app.purchase.PurchaseUtilsKt.getSubscriptionSkus
import app.purchase.PurchaseUtilsKt.showMessageDialog
import app.purchase.PurchaseUtilsKt.showRenewMessageDialog
import app.title.ContentModel
import title.TitleServiceListener as BelrilorTitleListener
import app.title.AnalyticsTracker as SkyscapeTitleManager
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingFlowParams
import com.telbeza.Lonestar.stedman.R
import com.telbeza.lonestar.StandaloneApplication
import com.telbeza.lonestar.inapp.BillingClientLifecycle
import com.telbeza.lonestar.models.ReceiptApiResponse
import com.telbeza.lonestar.repository.models.Product
import onboarding.OnboardingStore
import data.ProductCatalog
import it.sephiroth.android.library.tooltip.Tooltip

class PurchaseActivity : BaseActivity() {
    /**
     * Starts empty, is set to the current edition's product id in loadCurrentEdition, and may be
     * replaced by the first product of the newest owned purchase in onPurchasesUpdated;
     * onSkuDetailsUpdated looks up the displayed price by this id.
     */
    private var productId: String = ""
    private var productPrice: String = ""
    private var mInAppProductList: ArrayList<String> = arrayListOf()
    private var mInAppSubscriptionList: ArrayList<String> = arrayListOf()
    /**
     * True when the subscription id list is non-empty; it picks the purchase button label and
     * whether a purchase click opens PurchaseOptionsActivity or starts a direct billing flow.
     */
    private var hasPurchases = false
    private lateinit var mBelrilorTitleManager: SkyscapeTitleManager
    private lateinit var mCloseBtn: ImageView
    private lateinit var mTitleLogo: ImageView
    private lateinit var mCarouselView: RecyclerView
    private lateinit var mFilter: ImageButton
    private lateinit var mSearchView: SearchView
    private lateinit var mPurchaseNow: Button
    private lateinit var mPurchaseRestoreMsgOne: TextView
    private lateinit var mPurchaseRestoreMsgTwo: TextView
    private lateinit var mRestoreText: TextView
    private lateinit var mCarouselAdapter: CarouselAdapter
    private lateinit var mFilterText: TextView
    private lateinit var mExitCarouselSearch: ImageView
    /**
     * Read from the intent in onCreate; when false, the carousel, filter and search views are
     * never bound and stay uninitialized.
     */
    private var showCarousel = true
    /**
     * Stays null until onPurchasesUpdated finds an owned product; the restore link only calls
     * restorePurchases when it is non-null.
     */
    private var activePurchase: Purchase? = null
    private lateinit var billingClientLifecycle: BillingClientLifecycle
    private lateinit var billingViewModel: BillingViewModel
    /**
     * Set true in onStart and onResume and false in onPause, so dialogs from billing callbacks are
     * shown only while the screen is at least started and not paused.
     */
    private var isResumed = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBelrilorTitleManager = SkyscapeTitleManager(applicationContext)
        mBelrilorTitleManager.connect(object : BelrilorTitleListener {
            override fun onLoadFailed() {}
            override fun onLoaded() {
                // Order matters here: initTitleManager fills BaseActivity.currentTitle, which
                // loadCurrentEdition reads, and observers are attached last so their handlers see
                // productId and the id lists already loaded.
                initTitleManager()
                loadCurrentEdition()
                setupViews()
                setupBillingObservers()
            }
        })
        // Defaults to true, so callers that pass no extra get the carousel layout.
        showCarousel = intent.getBooleanExtra("show_carousel", true)
        setContentView(if (showCarousel) R.layout.activity_purchase_with_carousel else R.layout.activity_purchase_without_carousel)
        // These views exist in both layouts; the !! makes a missing id fail right here instead of
        // at first use.
        mCloseBtn = findViewById(R.id.btn_close)!!
        mPurchaseRestoreMsgOne = findViewById(R.id.txt_purchase_restore_msg_one)!!
        mRestoreText = findViewById(R.id.txt_restore)!!
        mTitleLogo = findViewById(R.id.img_title_logo)!!
        mPurchaseRestoreMsgTwo = findViewById(R.id.txt_purchase_restore_msg_two)!!
        mPurchaseNow = findViewById(R.id.btn_purchase_now)!!
    }

    /**
     * Observers bound with this activity as owner only deliver while it is started and are removed
     * on destroy; each lambda forwards to a companion handler together with the activity.
     */
    private fun setupBillingObservers() {
        billingClientLifecycle = StandaloneApplication.getInstance().billingClientLifecycle
        // Registers the shared billing lifecycle object so it receives this activity's lifecycle
        // events.
        lifecycle.addObserver(billingClientLifecycle)
        billingViewModel =
            ViewModelProvider(this)[BillingViewModel::class.java]

        billingClientLifecycle.skuDetailsMap.observe(this) {
            onSkuDetailsUpdated(this, it)
        }
        billingClientLifecycle.purchases.observe(this) {
            onPurchasesUpdated(this, it)
        }
        billingClientLifecycle.purchaseUpdateEvent.observe(this) {
            onPurchaseListChanged(this, it)
        }
        billingClientLifecycle.billingUnavailable.observe(this) {
            onBillingClientError(this, it)
        }
        billingViewModel.receiptSubscriptions.observe(this) {
            consumePendingPurchases(this, it)
        }
        billingViewModel.failureMessage.observe(this) {
            showBillingMessage(this, it)
        }
        billingViewModel.loadingState.observeEvent(this) {
            setReceiptVerifying(this, it)
        }
        billingViewModel.receiptResponse.observe(this) {
            onReceiptVerified(this, it)
        }
        billingViewModel.renewalNeeded.observe(this) {
            onPurchaseSuccess(this, it)
        }
        billingViewModel.renewMessage.observe(this) {
            showErrorToast(this, it)
        }
        billingViewModel.statusMessage.observe(this) {
            showErrorDialog(this, it)
        }
        billingViewModel.billingFlowEvent.observe(this) {
            launchPurchaseFlow(this, it)
        }
        billingClientLifecycle.purchaseFailureUpdate.observe(this) {
            logPurchaseFailure(it)
        }
        billingViewModel.loadingComplete.observe(this) {
            onRestoreUnsuccessful(this, it)
        }
    }

    private fun hideKeyboard() {
        // A window token is needed to hide the soft keyboard, so nothing happens when no view has
        // focus.
        val focusedView = currentFocus
        if (focusedView != null) {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun setupViews() {
        loadTitleLogo()
        mCloseBtn.setOnClickListener {
            onCloseClick(this, it)
        }
        // The restore text is built as a span string so part of it can act as a clickable link.
        val spannableString = SpannableString(
            resources.getString(R.string.link_restore)
        )
        // All four spans use the same fixed character range; if the string is shorter than that
        // range setSpan throws, the catch prints it, and the text is still shown with whatever
        // spans were already set.
        try {
            val text: CharSequence = resources.getString(R.string.link_restore)
            spannableString.setSpan(object : URLSpan(text.toString()) {
                override fun onClick(widget: View) {
                    super.onClick(widget)
                    // Restore rules: offline shows a connection alert, online with an owned
                    // purchase asks the view model to restore, online without one shows the
                    // restore-failed dialog.
                    if (NetworkUtils.isNetworkAvailable()) {
                        if (activePurchase != null) {
                            billingViewModel.restorePurchases()
                        } else {
                            DialogHelper.showAlertDialog(
                                this@PurchaseActivity,
                                resources.getString(R.string.restore_unsuccess_title),
                                resources.getString(R.string.restore_unsuccess_msg)
                            )
                        }
                    } else {
                        DialogHelper.showAlertDialog(
                            this@PurchaseActivity,
                            "Alert",
                            getString(R.string.message_check_internet)
                        )
                    }
                }
            }, 19, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(UnderlineSpan(), 19, 35, 0)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 19, 35, 0)
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.light_grey)),
                19,
                35,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Assigned outside the try so the text appears even when span setup fails;
        // LinkMovementMethod is required for the span clicks to fire, and the transparent
        // highlight hides the press color.
        mRestoreText.text = spannableString
        mRestoreText.movementMethod = LinkMovementMethod.getInstance()
        mRestoreText.highlightColor = Color.TRANSPARENT

        // The carousel is set up before the purchase listener, but any failure inside it is caught
        // there, so the button is still wired.
        setupCarousel(showCarousel)
        mPurchaseNow.setOnClickListener {
            onPurchaseClick(this, it)
        }
    }

    private fun initTitleManager() {
        // When the manager is not connected this is null and the BaseActivity statics keep their
        // earlier values, which loadCurrentEdition then reads.
        val contentModel = currentTitle
        if (contentModel != null) {
            // The title is looked up by the product key name string resource and stored, with its
            // catalog, in static BaseActivity fields shared with other screens.
            BaseActivity.currentTitle = contentModel.getTitle(resources.getString(R.string.product_key_name))
            BaseActivity.catalog = contentModel.catalog
        }
    }

    private val currentTitle: ContentModel?
        get() {
            var contentModel: ContentModel? = null
            // Returns null, not a stale model, while content is not loaded.
            if (mBelrilorTitleManager.isConnected()) {
                contentModel = mBelrilorTitleManager.getContentModel()
            }
            return contentModel
        }

    private fun loadCurrentEdition() {
        // Seeds productId and productPrice from the current edition, then loads the id lists that
        // decide hasPurchases before the button label is chosen.
        productId = BaseActivity.currentTitle.currentEditionInAppProductID
        productPrice = BaseActivity.currentTitle.currentEditionInAppPrice
        loadInAppProductList()
        loadInAppSubscriptionList()
        updatePurchaseButtonLabel()
    }

    private fun loadInAppProductList() {
        // These ids are what onPurchasesUpdated matches owned purchases against.
        mInAppProductList = getInAppProductIds()
    }

    private fun loadInAppSubscriptionList() {
        mInAppSubscriptionList = getSubscriptionSkus()
        // An empty subscription list means the button launches a single direct purchase.
        hasPurchases = mInAppSubscriptionList.isNotEmpty()
    }

    private fun updatePurchaseButtonLabel() {
        // With no subscriptions the second message is shown with the plain purchase label;
        // otherwise it becomes INVISIBLE, which keeps its layout space, and the button offers
        // purchase options.
        val labelRes = if (!hasPurchases) {
            mPurchaseRestoreMsgTwo.visibility = View.VISIBLE
            R.string.label_purchase_btn
        } else {
            mPurchaseRestoreMsgTwo.visibility = View.INVISIBLE
            R.string.label_purchase_options_btn
        }
        mPurchaseNow.text = resources.getString(labelRes)
    }

    private fun loadTitleLogo() {
        // Nothing is drawn while content is unavailable, and a null bitmap leaves the image view
        // as the layout set it.
        val contentModel = currentTitle
        val edition = AppPreferences.getLogoPath()
        val titleName = resources.getString(R.string.product_key_name)
        if (contentModel != null) {
            // The !! throws if the onboarding store returns null for the SSO flag.
            val ssonLogin = OnboardingStore.getInstance(this).isSsoLogin()!!
            var logo: Bitmap?
            if (ssonLogin && AppPreferences.getPurchasedEdition() != null) {
                logo =
                    contentModel.getCoverBitmap(edition, "$titleName.${AppPreferences.getPurchasedEdition()}", true)
            } else if (BaseActivity.currentTitle == null) {
                logo = null
            } else {
                logo = contentModel.getCoverBitmap(
                    edition,
                    "$titleName.${BaseActivity.currentTitle.sample}",
                    ssonLogin
                )
            }
            if (logo != null) {
                mTitleLogo.setImageBitmap(logo)
            }
        }
    }

    private fun toggleSearch(products: Array<Product>) {
        // Looked up on every toggle; the current visibility of the search view decides which
        // direction the toggle goes.
        mSearchView = findViewById(R.id.carousel_search)!!
        // Closing search restores the header, logo, messages and buttons that opening search hid.
        if (mSearchView.visibility == View.VISIBLE) {
            mExitCarouselSearch.visibility = View.GONE
            mSearchView.visibility = View.GONE
            mTitleLogo.visibility = View.VISIBLE
            mFilter.visibility = View.VISIBLE
            mFilterText.visibility = View.VISIBLE
            mPurchaseRestoreMsgOne.visibility = View.VISIBLE
            mPurchaseRestoreMsgTwo.visibility = View.VISIBLE
            mPurchaseNow.visibility = View.VISIBLE
            mRestoreText.visibility = View.VISIBLE

            // The query reset and product reload run 200 ms later on the main thread.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                mSearchView.setQuery("", false)
                // Reloading the full array before filtering with an empty string returns the
                // carousel to every product.
                mCarouselAdapter.updateProducts(products)
                mCarouselAdapter.filter.filter("")
            }, 200)
        } else {
            // Opening search hides everything except the search field and the back button, and
            // focuses the field.
            mExitCarouselSearch.visibility = View.VISIBLE
            mSearchView.visibility = View.VISIBLE
            mSearchView.requestFocusFromTouch()
            mSearchView.queryHint = "Type keyword"
            mFilter.visibility = View.GONE
            mFilterText.visibility = View.GONE
            mTitleLogo.visibility = View.GONE
            mPurchaseNow.visibility = View.GONE
            mPurchaseRestoreMsgOne.visibility = View.GONE
            mPurchaseRestoreMsgTwo.visibility = View.GONE
            mPurchaseNow.visibility = View.GONE
            mRestoreText.visibility = View.GONE
        }
        // A new listener is set on every toggle, replacing the previous one and capturing the same
        // products array.
        mSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Each change reloads the full array before filtering, so every query filters all
            // products rather than the previous result; clearing the text also hides the keyboard.
            override fun onQueryTextChange(newText: String): Boolean {
                if (TextUtils.isEmpty(newText)) {
                    hideKeyboard()
                }
                mCarouselAdapter.updateProducts(products)
                mCarouselAdapter.filter.filter(newText)
                // Returning false leaves the SearchView's default handling in place.
                return false
            }
        })
    }

    /**
     * Does nothing when the layout has no carousel; otherwise binds a horizontal list, the filter
     * button, header text and back button, and an exception anywhere is printed and leaves later
     * steps unbound.
     */
    private fun setupCarousel(showCarousel: Boolean) {
        if (showCarousel) {
            try {
                mCarouselView = findViewById(R.id.carousel_recycler_view)!!
                mCarouselView.setLayoutManager(
                    LinearLayoutManager(
                        applicationContext,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                )
                val products: Array<Product>? =
                    ProductCatalog.getInstance(this).getProducts()
                mCarouselAdapter = CarouselAdapter(this, products)
                mCarouselView.setAdapter(mCarouselAdapter)
                mFilter = findViewById(R.id.btn_filter)!!
                mFilterText = findViewById(R.id.txt_carousel_header)!!
                mExitCarouselSearch = findViewById(R.id.btn_previous)!!
                // The filter button, header text and back button all toggle the same search state
                // with the same array.
                mFilter.setOnClickListener {
                    onFilterClick(this, products, it)
                }
                mFilterText.setOnClickListener {
                    onFilterTextClick(this, products, it)
                }
                mExitCarouselSearch.setOnClickListener {
                    onExitSearchClick(this, products, it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun navigateToHome() {
        // The purchase-completed flag is stored before HomeActivity is opened.
        AppPreferences.setPurchaseCompleted(true)
        val intent = Intent(this, HomeActivity::class.java)
        // Result code 2 and the Home intent are returned to whichever activity started this one;
        // finish only schedules the close, so startActivity still runs.
        setResult(2, intent)
        finish()
        startActivity(intent)
    }

    private fun showBillingUnavailableDialog() {
        // Not cancelable, so the only way out is Ok, whose handler finishes this activity.
        val dialog = DialogHelper.createAlertDialog(
            this,
            getString(R.string.billing_unavailable_message),
            "Please make sure you have updated Google Play store, google services and you are logged in with google account in them.",
            "Ok"
        ) { dialog: DialogInterface?, which: Int -> onBillingUnavailableOk(this, dialog, which) }
        dialog.setCancelable(false)
        dialog.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 is the one used when opening PurchaseOptionsActivity; any non-null result
        // data leads home regardless of resultCode.
        if (requestCode == 2 && data != null) {
            navigateToHome()
        }
    }

    override fun onStart() {
        super.onStart()
        // Set here as well as in onResume, so dialogs may appear once the activity is started.
        isResumed = true
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Handlers live in the companion and take the activity as a parameter, reaching its private
     * fields through it.
     */
    companion object {
        private fun onSkuDetailsUpdated(
            activity: PurchaseActivity,
            skuDetailsMap: Map<String, ProductDetails>
        ) {
            // An empty map is ignored; a missing entry for productId, or one without a one-time
            // offer, throws on !! and is caught below, leaving the message unchanged.
            if (skuDetailsMap.isNotEmpty()) {
                try {
                    val skuDetails = skuDetailsMap[activity.productId]!!
                    activity.productPrice = skuDetails.oneTimePurchaseOfferDetails!!.formattedPrice
                    // Message text is the purchase string resource, a space, and the store's
                    // formatted price.
                    val message: String =
                        activity.resources.getString(R.string.msg_purchase) + " " + activity.productPrice
                    // The plain message is set first so it remains if building the spanned version
                    // fails in the inner try.
                    activity.mPurchaseRestoreMsgTwo.text = message
                    val text = SpannableString(
                        activity.resources
                            .getString(R.string.msg_purchase) + " " + activity.productPrice
                    )
                    try {
                        val tooltipText = activity.resources
                            .getString(R.string.tooltip_purchase_access)
                        // The tooltip link covers a fixed character range of the message; a
                        // shorter message makes setSpan throw, and the inner catch keeps the
                        // unspanned text.
                        text.setSpan(object : URLSpan(tooltipText) {
                            override fun onClick(widget: View) {
                                super.onClick(widget)
                                // The tooltip uses id 101, is anchored above the tapped view,
                                // closes by the given inside and outside policies or after 4000
                                // ms, and uses a 900 ms activate and 400 ms show delay with a 600
                                // max width.
                                Tooltip.make(
                                    activity,
                                    Tooltip.Builder(101).anchor(widget, Tooltip.Gravity.TOP).closePolicy(
                                        Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false),
                                        4000L
                                    ).activateDelay(900L).showDelay(400L).text(
                                            activity.resources
                                                .getString(R.string.tooltip_purchase_access)
                                        ).maxWidth(600)
                                        .withStyleId(R.style.ToolTipLayoutDefaultStyle_)
                                        .withArrow(true).withOverlay(false)
                                        .build()
                                ).show()
                            }
                        }, 18, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(activity, R.color.dark_grey)),
                            18,
                            25,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    activity.mPurchaseRestoreMsgTwo.text = text
                    // LinkMovementMethod is needed for the tooltip span to receive clicks.
                    activity.mPurchaseRestoreMsgTwo.movementMethod = LinkMovementMethod.getInstance()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private fun onPurchaseSuccess(activity: PurchaseActivity, success: Boolean) {
            // False is ignored; purchaseAction tells a new purchase from a restore, which only
            // changes the toast, and both lead to navigateToHome.
            if (success) {
                if (activity.billingViewModel.purchaseAction.value == PurchaseAction.PURCHASE) {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.msg_purchase_success),
                        Toast.LENGTH_LONG
                    ).show()
                    // The label color change is applied only after a new purchase, not after a
                    // restore.
                    activity.mPurchaseNow.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.inapp_btn_lbl_disable
                        )
                    )
                } else {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.msg_restore_success),
                        Toast.LENGTH_LONG
                    ).show()
                }
                activity.navigateToHome()
            }
        }

        private fun comparePurchasesByTime(
            purchase: Purchase,
            otherPurchase: Purchase
        ): Int {
            // Arguments are swapped relative to the usual order, so the sort is descending and
            // index 0 after sorting is the purchase with the largest purchaseTime.
            return otherPurchase.purchaseTime.compareTo(purchase.purchaseTime)
        }

        /**
         * Each configured product id and then each subscription id contributes the purchase
         * findPurchaseForSku returns for it; if both lists are empty the !! on purchases is never
         * evaluated, so a null list passes.
         */
        private fun onPurchasesUpdated(
            activity: PurchaseActivity,
            purchases: List<Purchase?>?
        ) {
            val validPurchases = ArrayList<Purchase>()
            val validProducts: ArrayList<String> = activity.mInAppProductList
            for (validProduct in validProducts) {
                val purchase = findPurchaseForSku(
                    purchases!!, validProduct
                )
                if (purchase != null) {
                    validPurchases.add(purchase)
                }
            }
            val validSubscriptions: ArrayList<String> = activity.mInAppSubscriptionList
            for (validSubscription in validSubscriptions) {
                val purchase = findPurchaseForSku(
                    purchases!!, validSubscription
                )
                if (purchase != null) {
                    validPurchases.add(purchase)
                }
            }
            if (validPurchases.size > 1) {
                // Newest first: a product bought at time 100 and a subscription at time 200 sort
                // as [subscription, product], so the subscription becomes activePurchase.
                validPurchases.sortWith(
                    Comparator<Purchase> { p1: Purchase, p2: Purchase ->
                        comparePurchasesByTime(
                            p1,
                            p2
                        )
                    })
            }
            // With no match, activePurchase and productId keep their previous values.
            if (validPurchases.size > 0) {
                activity.activePurchase = validPurchases[0]
                activity.productId = validPurchases[0].products[0]
            }
        }

        private fun onPurchaseListChanged(
            activity: PurchaseActivity,
            purchases: List<*>?
        ) {
            // Any non-null list, even an empty one, triggers verification of stored receipts.
            if (purchases != null) activity.billingViewModel.verifyStoredReceipts()
        }

        private fun onBillingClientError(activity: PurchaseActivity, connected: Boolean?) {
            // The connected value is not read; the unavailable dialog appears only while resumed.
            if (activity.isResumed) activity.showBillingUnavailableDialog()
        }

        private fun consumePendingPurchases(
            activity: PurchaseActivity,
            purchases: List<*>?
        ) {
            // Reads the current purchases LiveData value instead of the argument; the !! throws if
            // no purchase list has been posted yet.
            val pendingPurchases: List<Purchase> =
                activity.billingClientLifecycle.purchases.value!!
            for (purchase: Purchase in pendingPurchases) {
                // Only purchased (state 1), unacknowledged purchases are acknowledged; others
                // are left untouched.
                if (purchase.purchaseState == 1) {
                    if (!purchase.isAcknowledged) {
                        val purchaseToken: String = purchase.purchaseToken
                        activity.billingClientLifecycle.acknowledgePurchase(purchaseToken)
                    }
                }
            }
        }

        private fun showBillingMessage(activity: PurchaseActivity, message: String?) {
            // The dialog is titled with the short app name string.
            if (activity.isResumed) {
                val shortName = activity.resources.getString(R.string.shortName)
                DialogHelper.showAlertDialog(activity, shortName, message)
            }
        }

        private fun setReceiptVerifying(activity: PurchaseActivity, show: Boolean) {
            if (activity.isResumed) {
                // True shows a progress dialog with the wait message; false calls the same helper
                // with empty text and false.
                if (show) DialogHelper.showProgressDialog(
                    activity, activity.resources.getString(R.string.msg_receipt_verify_wait), true
                ) else DialogHelper.showProgressDialog(activity, "", false)
            }
        }

        private fun onReceiptVerified(activity: PurchaseActivity, response: ReceiptApiResponse) {
            // Uses the latest purchases value, with the same !! condition as
            // consumePendingPurchases.
            val purchases: List<Purchase> =
                activity.billingClientLifecycle.purchases.value!!
            // The view model gets the receipt response, the title manager and the purchase list
            // together.
            activity.billingViewModel.processReceiptResponse(
                response,
                activity.mBelrilorTitleManager, purchases
            )
        }

        private fun showErrorToast(activity: PurchaseActivity, message: String) {
            // Despite the name, this shows the renew message dialog rather than a toast.
            if (activity.isResumed) showRenewMessageDialog(activity, message)
        }

        private fun showErrorDialog(activity: PurchaseActivity, message: String) {
            if (activity.isResumed) showMessageDialog(activity, message)
        }

        private fun launchPurchaseFlow(activity: PurchaseActivity, data: BillingFlowParams?) {
            // Null flow parameters are ignored, so no billing UI is launched.
            if (data != null) {
                activity.billingClientLifecycle.launchBillingFlow(activity, data)
            }
        }

        private fun logPurchaseFailure(error: String) {
            error.length
        }

        private fun onRestoreUnsuccessful(activity: PurchaseActivity, success: Boolean) {
            // True means the restore did not succeed and shows the same failure dialog as the
            // restore link.
            if (success) {
                DialogHelper.showAlertDialog(
                    activity,
                    activity.resources.getString(R.string.restore_unsuccess_title),
                    activity.resources.getString(R.string.restore_unsuccess_msg)
                )
            }
        }

        private fun onFilterClick(activity: PurchaseActivity, products: Array<Product>?, it: View) {
            activity.toggleSearch(products!!)
        }

        private fun onFilterTextClick(activity: PurchaseActivity, products: Array<Product>?, it: View) {
            activity.toggleSearch(products!!)
        }

        private fun onExitSearchClick(activity: PurchaseActivity, products: Array<Product>?, it: View) {
            activity.toggleSearch(products!!)
        }

        private fun onBillingUnavailableOk(
            activity: PurchaseActivity,
            dialog: DialogInterface?,
            which: Int
        ) {
            activity.finish()
        }

        private fun onCloseClick(activity: PurchaseActivity, it: View) {
            // The close button behaves exactly like the back button.
            activity.onBackPressed()
        }

        private fun onPurchaseClick(activity: PurchaseActivity, it: View) {
            if (NetworkUtils.isNetworkAvailable()) {
                // Online with subscriptions, the options screen opens for request code 2, whose
                // result onActivityResult handles.
                if (activity.hasPurchases) {
                    activity.startActivityForResult(
                        Intent(
                            activity,
                            PurchaseOptionsActivity::class.java
                        ), 2
                    )
                } else {
                    // Without subscriptions the attempt is recorded and the flow is started for
                    // the current edition's id from BaseActivity.currentTitle, not the productId
                    // field.
                    AppPreferences.setPurchaseAttempted(true)
                    val selectedProductId: String = BaseActivity.currentTitle.currentEditionInAppProductID
                    activity.billingViewModel.launchPurchaseFlow(selectedProductId, null)
                }
            } else {
                DialogHelper.showAlertDialog(
                    activity, "Alert",
                    activity.getString(R.string.message_check_internet)
                )
            }
            // The analytics event is logged on every click, including the offline case, with the
            // edition's display name and product id.
            val eventProperties = HashMap<String, String>()
            eventProperties["TopicName"] =
                BaseActivity.currentTitle.currentEditionDisplayName
            eventProperties["productKey"] =
                BaseActivity.currentTitle.currentEditionInAppProductID
            AnalyticsTracker.getInstance()
                .logEvent("Chose_to_Purchase", eventProperties)
        }
    }
}
