package app.common

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * The app's dialogs: messages, one- and two-button alerts, and one progress dialog at a time.
 * Callers name the same kinds of dialog in several ways; each group below is one dialog.
 */
object DialogHelper {

    /**
     * Only one progress dialog is held. Showing another dismisses the one before.
     */
    private var progressDialog: ProgressDialog? = null

    /** A message with an OK button, shown at once. */
    @JvmStatic
    fun showDialog(context: Context?, title: String?, message: String?): AlertDialog =
        AlertDialog.Builder(context!!).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()

    @JvmStatic
    fun showMessage(context: Context?, title: String?, message: String?): AlertDialog =
        showDialog(context, title, message)

    @JvmStatic
    fun showAlert(context: Context?, title: String?, message: String?): AlertDialog =
        showDialog(context, title, message)

    @JvmStatic
    fun showAlertDialog(context: Context?, title: String?, message: String?): AlertDialog =
        showDialog(context, title, message)

    /** A message with one button, not yet shown. */
    @JvmStatic
    fun createAlertDialog(
        context: Context?, title: String?, message: String?,
        label: String?, listener: DialogInterface.OnClickListener?
    ): Dialog = AlertDialog.Builder(context!!).setTitle(title).setMessage(message)
        .setPositiveButton(label, listener).create()

    @JvmStatic
    fun createSingleButtonDialog(
        context: Context?, title: String?, message: String?,
        label: String?, listener: DialogInterface.OnClickListener?
    ): Dialog = createAlertDialog(context, title, message, label, listener)

    @JvmStatic
    fun createMessageDialog(
        context: Context?, title: String?, message: String?,
        label: String?, listener: DialogInterface.OnClickListener?
    ): Dialog = createAlertDialog(context, title, message, label, listener)

    /**
     * Same name as the three-argument showAlertDialog, but this one returns the dialog unshown.
     * The caller must call show.
     */
    @JvmStatic
    fun showAlertDialog(
        context: Context?, title: String?, message: String?,
        label: String?, listener: DialogInterface.OnClickListener?
    ): Dialog = createAlertDialog(context, title, message, label, listener)

    /** Two buttons, not yet shown: the first is the positive one, the second the negative one. */
    @JvmStatic
    fun createAlertDialog(
        context: Context?, title: String?, message: String?,
        positiveLabel: String?, positiveListener: DialogInterface.OnClickListener?,
        negativeLabel: String?, negativeListener: DialogInterface.OnClickListener?
    ): Dialog = AlertDialog.Builder(context!!).setTitle(title).setMessage(message)
        .setPositiveButton(positiveLabel, positiveListener)
        .setNegativeButton(negativeLabel, negativeListener).create()

    @JvmStatic
    fun createConfirmDialog(
        context: Context?, title: String?, message: String?,
        positiveLabel: String?, positiveListener: DialogInterface.OnClickListener?,
        negativeLabel: String?, negativeListener: DialogInterface.OnClickListener?
    ): Dialog = createAlertDialog(context, title, message, positiveLabel, positiveListener, negativeLabel, negativeListener)

    @JvmStatic
    fun createTwoButtonDialog(
        context: Context?, title: String?, message: String?,
        positiveLabel: String?, positiveListener: DialogInterface.OnClickListener?,
        negativeLabel: String?, negativeListener: DialogInterface.OnClickListener?
    ): Dialog = createAlertDialog(context, title, message, positiveLabel, positiveListener, negativeLabel, negativeListener)

    /** Two buttons, not yet shown: the first is the negative one, the second the positive one. */
    @JvmStatic
    fun createDialog(
        context: Context?, title: String?, message: String?,
        negativeLabel: String?, negativeListener: DialogInterface.OnClickListener?,
        positiveLabel: String?, positiveListener: DialogInterface.OnClickListener?
    ): Dialog = createAlertDialog(context, title, message, positiveLabel, positiveListener, negativeLabel, negativeListener)

    /** Shows the progress dialog with the message, or dismisses it when show is false. */
    @JvmStatic
    fun showProgress(activity: Activity?, message: String?, show: Boolean) {
        // The previous dialog is always dismissed first. So show=true replaces it, and show=false
        // or a null activity leaves none.
        progressDialog?.dismiss()
        progressDialog = null
        if (show && activity != null) {
            // Indeterminate and not cancelable: back does not close it, only showProgress with
            // false.
            progressDialog = ProgressDialog.show(activity, null, message, true, false)
        }
    }

    @JvmStatic
    fun showProgressDialog(activity: Activity?, message: String?, show: Boolean) =
        showProgress(activity, message, show)
}
