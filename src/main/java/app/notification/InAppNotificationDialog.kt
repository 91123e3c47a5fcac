/*
 * Shows a dialog built from a string map passed in the fragment arguments under "DATA_RECEIVED",
 * with an image, a title, a description and up to two buttons. onCreateDialog creates the dialog,
 * sets its layout, reads the map and only then calls setupViews, which fills the views and wires
 * the buttons. The primary link is split by splitHostAndPath into a launch parameter (the host)
 * and a link (the path). handleAction uses that parameter to open the purchase screen, another app
 * or a URL. The purchase screen is started through an activity-result launcher, and a result code
 * of 2 closes the dialog.
 */
package app.notification

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import app.common.NotificationKeys
import app.common.AccountHelper
import com.telbeza.Lonestar.stedman.R
import com.telbeza.lonestar.StandaloneApplication
import com.telbeza.lonestar.activities.PurchaseOptionsActivity
import com.squareup.picasso.Picasso

class InAppNotificationDialog : DialogFragment() {
    private lateinit var mContext: Context
    private lateinit var primaryButton: Button
    private lateinit var secondaryButton: Button
    private lateinit var inAppImageView: ImageView
    private lateinit var customDialog: Dialog
    /**
     * Notification payload read from the arguments in onCreateDialog; setupViews reads every
     * displayed value from it.
     */
    private lateinit var dataReceived: HashMap<String, String>

    private fun handleAction(launchParam: String, link: String?) {
        // Launch parameters are matched case-insensitively; a value that matches none of the three
        // actions makes the button do nothing.
        if (NotificationKeys.ACTION_OPEN_PURCHASE_OPTIONS.equals(launchParam, ignoreCase = true)) {
            openPurchaseOptions(link)
        }
        when {
            NotificationKeys.ACTION_OPEN_APP.equals(launchParam, ignoreCase = true) -> {
                openApp(link)
            }
            NotificationKeys.ACTION_OPEN_URL.equals(launchParam, ignoreCase = true) -> {
                openUrl(link)
            }
        }
    }

    private fun openApp(link: String?) {
        try {
            val intent: Intent
            if (link != null) {
                // The package name follows the first '='
                val packageName = link.substring(link.indexOf("=") + 1)
                // An empty package name counts as not installed, so the whole link is then opened
                // as a URL.
                val isInstalled =
                    (packageName.isNotEmpty() && AccountHelper.isPackageInstalled(StandaloneApplication.getInstance(), packageName))
                if (isInstalled) {
                    val packageManager = mContext.packageManager
                    // If there is no launch intent, the !! throws and the catch below swallows it,
                    // so nothing opens.
                    intent = packageManager.getLaunchIntentForPackage(packageName)!!
                    mContext.startActivity(intent)
                } else {
                    openUrl(link)
                }
            }
        } catch (e: Exception) {

        }
    }

    private fun openUrl(link: String?) {
        try {
            // A null or empty link does nothing, and any failure to start the viewer is swallowed.
            if (!link.isNullOrEmpty()) {
                val uri: Uri = Uri.parse(link)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                mContext.startActivity(intent)
            }
        } catch (e: Exception) {
        }
    }

    private fun openPurchaseOptions(selectedSku: String?) {
        // The extras tell the purchase screen which SKU to preselect and that it was opened from
        // this dialog; launching through launcher lets its result close the dialog.
        val intent = Intent(context, PurchaseOptionsActivity::class.java)
        intent.putExtra("selectedSku", selectedSku)
        intent.putExtra("inapp_notification", true)
        launcher.launch(intent)
    }

    private fun setupViews() {
        try {
            inAppImageView = customDialog.findViewById<View>(R.id.inAppNotificationImage) as ImageView
            primaryButton = customDialog.findViewById<View>(R.id.primaryButton) as Button
            secondaryButton = customDialog.findViewById<View>(R.id.secondaryButton) as Button
            val inAppDescription = customDialog.findViewById<View>(R.id.inAppDescription) as TextView
            val inAppTitleText = customDialog.findViewById<View>(R.id.inAppTitle) as TextView
            var imageUrl: String? = dataReceived[NotificationKeys.IMAGE_URL]

            // On tablets the tablet image URL replaces the default one even when that key is
            // absent, in which case the URL becomes null.
            val isTablet = StandaloneApplication.getInstance().resources.getBoolean(R.bool.isTablet)
            if (isTablet) {
                try {
                    imageUrl = dataReceived[NotificationKeys.TABLET_IMAGE_URL]
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val primaryText = dataReceived[NotificationKeys.PRIMARY_TEXT]
            val secondaryText = dataReceived[NotificationKeys.SECONDARY_TEXT]
            val description = dataReceived[NotificationKeys.DESCRIPTION]
            val title = dataReceived[NotificationKeys.TITLE]
            val primaryLink = dataReceived[NotificationKeys.PRIMARY_LINK]
            val hostAndPath = splitHostAndPath(primaryLink)
            val launchParam = hostAndPath.first
            val link = hostAndPath.second

            Picasso.get().load(imageUrl).into(inAppImageView)

            if (primaryText != null) {
                primaryButton.text = primaryText
                primaryButton.visibility = View.VISIBLE
                // With a primary text but no usable link, the button still shows but its action
                // matches nothing.
                primaryButton.setOnClickListener { handleAction(launchParam, link) }
            } else {
                primaryButton.visibility = View.GONE
            }

            if (secondaryText != null) {
                secondaryButton.text = secondaryText
                secondaryButton.visibility = View.VISIBLE
                // A secondary button whose text is anything other than "close" is shown but gets
                // no click listener.
                if (secondaryText.compareTo("close", ignoreCase = true) == 0) {
                    secondaryButton.setOnClickListener { dismiss() }
                }
            } else {
                // With no secondary text, a CLOSE button is always shown so the dialog can be
                // dismissed.
                secondaryButton.text = "CLOSE"
                secondaryButton.visibility = View.VISIBLE
                secondaryButton.setOnClickListener { dismiss() }
            }

            if (description != null) {
                inAppDescription.text = description
                inAppDescription.visibility = View.VISIBLE
            }

            if (title != null) {
                inAppTitleText.text = title
                inAppTitleText.visibility = View.VISIBLE
            }
            // Any exception in this block returns early, so the rounded background below is
            // applied only when setup completed.
            customDialog.window!!.setGravity(Gravity.CENTER)

        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            val window = customDialog.window
            window?.setBackgroundDrawableResource(R.drawable.white_card_radius_5)
        }
        catch (e: Exception){

        }
    }

    private fun splitHostAndPath(url: String?): Pair<String, String> {
        if (url != null) {
            // Find the index of the first occurrence of "://" and add 3 to skip the protocol; without
            // one the index stays -1
            val startIndex = url.indexOf("://", startIndex = 0, ignoreCase = true).let { if (it < 0) it else it + 3 }

            // Find the index of the first occurrence of "/" after the protocol index
            var endIndex = url.indexOf("/", startIndex)

            // If no "/" is found after the protocol, set endIndex to the length of the string
            if (endIndex == -1) {
                endIndex = url.length
            }

            // If the startIndex is out of bounds or not valid, return an empty pair
            if (startIndex < 0 || endIndex < startIndex) {
                return Pair("", "")
            }

            // Extract host part
            val host = url.substring(startIndex, endIndex)

            // Extract path part (empty when there is no "/" after the host)
            val path = if (endIndex < url.length) url.substring(endIndex + 1, url.length) else ""

            return Pair(host, path)
        }
        return Pair("", "")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        customDialog = super.onCreateDialog(savedInstanceState)
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        customDialog.setContentView(R.layout.inapp_from_push_notification)

        // Assigned before setupViews because the button actions start activities from this
        // context.
        mContext = requireContext()

        val args = arguments
        if (args != null) {
            // The safe cast followed by !! throws when "DATA_RECEIVED" is missing or is not a
            // HashMap.
            @Suppress("UNCHECKED_CAST")
            dataReceived = (args.getSerializable("DATA_RECEIVED") as? HashMap<String, String>)!!
        }
        // Must run after setContentView and after dataReceived is set, since it looks up views in
        // the dialog and reads the map.
        setupViews()

        return customDialog
    }

    // Closes this dialog when the purchase screen returns result code 2
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) {
            // Any other result code leaves the dialog open.
            if (it.resultCode == 2) {
                dismiss()
            }
        }
}
