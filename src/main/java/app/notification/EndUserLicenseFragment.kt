/*
 * Shows the license agreement in a dialog the user cannot cancel, loading the HTML either from a
 * saved copy in app storage or from a fresh download. onViewCreated picks the source. The download
 * runs on the IO dispatcher inside a main-thread coroutine, writes the file and passes its file
 * URL to showLicense, which enables the buttons only when a path comes back. Accepting stores a
 * flag and dismisses the dialog, and onDismiss then reads the acceptance state from preferences to
 * route either straight to the home screen or through a sample-content notice. Declining asks for
 * confirmation, and refusing ends the process.
 */
package app.notification

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import analytics.AnalyticsTracker
import api.LonestarApi
import app.common.AppPreferences
import app.common.DialogHelper
import app.common.NetworkUtils
import util.FileUtils
import util.StorageUtils
import app.screens.EndUserLicenseBinding
import onboarding.OnboardingStore
import com.telbeza.Lonestar.stedman.R
import com.telbeza.lonestar.StandaloneApplication
import com.telbeza.lonestar.activities.HomeActivity
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Calendar
import java.util.HashMap
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class EndUserLicenseFragment : DialogFragment() {
    lateinit var wvLicenseBody: WebView
    private lateinit var btnAccept: Button
    private lateinit var btnDecline: Button
    lateinit var loadingLicense: ProgressBar
    /**
     * Set by both onAttach overloads and used after the view is gone, such as in onDismiss and
     * openHomeActivity, where the binding is no longer valid.
     */
    lateinit var mContext: Context
    private var _binding: EndUserLicenseBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    private var fragmentName = "EndUserLicenseFragment"
    /**
     * The title feature has to be requested before the window's content is set, so it happens
     * right after the base dialog is created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mContext = activity
    }

    /**
     * Both overloads store the host, so mContext is set whichever one the framework calls.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do not close the dialog, so it closes only through the
        // button handlers below.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = EndUserLicenseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs on every dismissal, including the dismiss() in openHomeActivity. When the acceptance
     * state is false, nothing happens and the host stays where it is.
     */
    override fun onDismiss(dialog: DialogInterface) {

        val shouldShowDialog: Boolean = AppPreferences.isEulaAccepted()
        if (shouldShowDialog) {
            // Full-version users go straight home. Everyone else first sees a non-cancelable
            // notice whose only button opens home.
            val isTryBuy = OnboardingStore.getInstance(StandaloneApplication.getInstance()).isFullVersion()
            if(!isTryBuy){
                var tryBuyBeforeBuyDialog: Dialog = DialogHelper.createAlertDialog(mContext,
                    "Try-Before-you-Buy",
                        "The App includes sample content: \n\n✔︎ Open Table of Contents \n✔︎ View Free Topics \n\nIn-app purchase is required to unlock all Topics.",
                        "Got It!",
        { dialog, whichButton ->  openHomeActivity()})
                tryBuyBeforeBuyDialog.setCancelable(false)
                tryBuyBeforeBuyDialog.show()
            }
            else {
                openHomeActivity()
            }
        }
    }

    /**
     * Finishing the host when it is an Activity keeps Back from returning to the license screen.
     */
    private fun openHomeActivity() {
        val homeActivity = Intent(mContext, HomeActivity::class.java)
        mContext.startActivity(homeActivity)
        (mContext as? Activity)?.finish()
        dismiss()
    }
    override fun onResume() {
        super.onResume()
        // Sizing in onResume runs once the dialog window exists, and reapplies the size each time
        // the fragment comes back.
        resizeDialog()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        wvLicenseBody = binding.licenseBody
        wvLicenseBody.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        wvLicenseBody.settings.allowFileAccess = true
        btnAccept = binding.btnAccept
        btnDecline = binding.btnDecline
        loadingLicense = binding.loadingLicense
        // Both buttons stay disabled until showLicense receives a non-null path from a download.
        btnAccept.isEnabled = false
        btnDecline.isEnabled = false
        AnalyticsTracker.getInstance().logEvent(
            "Viewed_License",
            HashMap<String, String>().apply {
                put("viewedLicenseTermsDate", Calendar.getInstance().time.toString())
            },
        )
        var licenseFile = ("file://" + StorageUtils.getStoragePath(mContext) + File.separator + "lonestar_licenseagreement.htm")
        // The saved copy is used only when it exists and there is no network. With a network the
        // file is always downloaded again, which refreshes the copy.
        if (FileUtils.fileExists(licenseFile.removePrefix("file://")) && !NetworkUtils.isNetworkAvailable(mContext)) {
            wvLicenseBody.loadUrl(licenseFile)
        } else {
            downloadLicense()
        }

        btnAccept.setOnClickListener(onAcceptClicked)
        btnDecline.setOnClickListener(onDeclineClicked)
    }
    private fun downloadLicense() {
        // The Main dispatcher lets showLoading and showLicense touch views directly, while the
        // blocking work moves to IO inside doInBackgroundDownloadLicense.
        GlobalScope.launch(Dispatchers.Main) {
            showLoading()
            val licensePath = doInBackgroundDownloadLicense()
            showLicense(licensePath)
        }
    }

    /**
     * Returns the file URL of the saved copy, or null if any exception is thrown during the
     * request or the write.
     */
    private suspend fun doInBackgroundDownloadLicense(): String? {
        return withContext(Dispatchers.IO) {
            val filpath =
                StorageUtils.getStoragePath(mContext) + File.separator
            try {
                val retrofit =
                    Retrofit.Builder()
                        .baseUrl("https://cdn.example/images/license_agreement/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                val service: LonestarApi = retrofit.create(LonestarApi::class.java)
                val call: Call<ResponseBody>? =
                    service.downloadFile("lonestar_licenseagreement.htm")
                // execute() blocks until the response arrives, which is why this runs under
                // Dispatchers.IO.
                val response: Response<ResponseBody>? = call!!.execute()
                val finaloutput = response?.body()
                val inputStream: InputStream? = finaloutput?.byteStream()
                val fileSize =
                    response?.body()?.let { it.contentLength() }
                var file = File(filpath + "lonestar_licenseagreement.htm")
                // The file is deleted and recreated because the stream below opens in append mode,
                // so stale bytes would otherwise stay at the front.
                if (file.exists()) file.delete()
                file.createNewFile()
                val outputStream =
                    FileOutputStream(
                        filpath + "lonestar_licenseagreement.htm",
                        true,
                    )
                val buffer = ByteArray(1024)
                var bufferLength = 0

                var total = 0

                var lastPercent = 0
                // When the body or its length is missing, the copy is skipped but the path is
                // still returned. An unknown length of -1 makes the loop condition false at once.
                if (fileSize !=null && inputStream!=null){
                    // For a 2500-byte body the reads return 1024, 1024 and 452, and the loop stops
                    // when total reaches 2500 or a read returns -1.
                    while (total < fileSize && bufferLength != -1) {
                        bufferLength = inputStream.read(buffer)
                        if (bufferLength > -1) {
                            outputStream.write(buffer, 0, bufferLength)
                            total += bufferLength
                            // With 1024 of 2500 bytes copied, this gives 102400 / 2500 = 40.
                            val percent = total * 100 / fileSize
                            if (percent > lastPercent) {
                                lastPercent = percent.toInt()
                            }
                        }
                    }
                    outputStream.flush()
                    outputStream.close()
                    inputStream.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }
            ("file://" + StorageUtils.getStoragePath(mContext) + File.separator + "lonestar_licenseagreement.htm")
        }
    }

    /**
     * A path enables the buttons and loads the page. A null path hides the spinner and shows the
     * connection error instead.
     */
    private fun showLicense(licensePath: String?) {
        licensePath?.let {
            btnAccept.isEnabled = true
            btnDecline.isEnabled = true
            loadingLicense.visibility = View.GONE
            wvLicenseBody.loadUrl(it)
        }
            ?: run {
                loadingLicense.visibility = View.GONE
                showConnectionError()
            }
    }

    private fun showLoading() {
        loadingLicense.visibility = View.VISIBLE
    }

    private val onAcceptClicked = View.OnClickListener {
        // dismiss() leads into onDismiss, which decides where to go next from the stored
        // preferences.
        AppPreferences.setEulaShown(true)
        dismiss()
        AnalyticsTracker.getInstance().logEvent(
            "Accepted_License_Terms",
            HashMap<String, String>().apply {
                put("acceptedLicenseTermsDate", Calendar.getInstance().time.toString())
            },
        )
    }

    private val onDeclineClicked = View.OnClickListener {
        AppPreferences.setEulaShown(false)
        // "Yes" closes only the confirmation and leaves the license on screen. "No" calls exitApp.
        DialogHelper.createConfirmDialog(activity, "", "Please accept License Agreement.", "Yes", DialogInterface.OnClickListener { dialog, which -> dismissDialog(dialog, which) }, "No", DialogInterface.OnClickListener(){ dialog, which -> exitApp(dialog, which) }).show()
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun exitApp(dialog: DialogInterface, which: Int) {
        AppPreferences.setEulaShown(false)
        // exitProcess ends the whole process immediately, not just this activity.
        exitProcess(0)
    }


    private fun resizeDialog() {
        val metrics = DisplayMetrics()
        // From API 30 the display comes from the activity, and older versions use the window
        // manager's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.display?.getRealMetrics(metrics)
        } else {
            @Suppress("DEPRECATION")
            activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        }
        @Suppress("NAME_SHADOWING") var height: Int = metrics.heightPixels
        @Suppress("NAME_SHADOWING") var width: Int = metrics.widthPixels
        dialog?.window?.apply {
            // On a 1080x2340 screen the window becomes 1016x2176, leaving margins on every side.
            width -= 64
            height -= 164
            setLayout(width, height)
        }
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    private fun showConnectionError() {
        // Any exception while building or showing the alert, for example once the fragment has
        // lost its activity, is caught and ignored.
        try {
            val appName: String? =
                activity?.let {
                    it.resources?.getString(R.string.shortName)
                }
            AlertDialog
                .Builder(mContext)
                .setTitle(appName)
                .setMessage("Please check your internet connection and launch app again!")
                .setPositiveButton("OK") { dialog, id ->
                    dialog.cancel()
                    // Pressing OK closes the alert and finishes the host activity, which ends the
                    // license flow without acceptance.
                    activity?.finish()
                }.show()
        } catch (ex: Exception) {
        }
    }
}
