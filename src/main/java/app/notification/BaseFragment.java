/*
 * Base fragment that defines empty download, title-service, purchase and cover callbacks for
 * subclasses to override. It also provides two shared actions: a sign-in or sign-out flow and
 * opening the About screen. promptSignIn first refuses while a download runs, then branches on the
 * stored customer id, either confirming sign-out through an account-link screen or opening the
 * login screen.
 */
package app.notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telbeza.Lonestar.stedman.R;
import com.telbeza.lonestar.activities.AboutActivity;
import com.telbeza.lonestar.activities.LoginActivity;
import com.telbeza.lonestar.activities.BelrilorAccountLinkActivity;

import app.common.AppPreferences;
import app.common.DataUsageUtils;
import app.common.DialogHelper;

/**
 * Abstract only so that it is subclassed; every method has a body, and most callbacks do nothing
 * here.
 */
public abstract class BaseFragment extends Fragment {

    public void onDownloadFailed() {
    }

    public void onDownloadResumed() {
    }

    public void onDownloadPaused()
    {

    }

    /**
     * Asks a signed-in user to sign out, otherwise opens the login screen.
     * Only shows a message while a download is in progress.
     */
    public void promptSignIn(boolean isVoucherRedeemAttempted) {
        // A running download blocks both branches; the user gets only a long toast.
        boolean isDownloadInProgress = DataUsageUtils.isDownloadInProgress();
        if(isDownloadInProgress) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
        } else {

            String customerId = AppPreferences.getCustomerId();
            // A null id or the literal "anonymous" counts as signed out and goes to the login
            // screen instead of the sign-out prompt.
            if (customerId != null && !customerId.equals("anonymous")) {
                DialogHelper.createAlertDialog(getActivity(), getResources().getString(R.string.app_name), "Do you want to Sign Out?", "YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent belrilorAccountLink = new Intent(getActivity(), BelrilorAccountLinkActivity.class);
                        // Started through the activity with request code 1, so the result goes to
                        // the activity's onActivityResult rather than to this fragment.
                        getActivity().startActivityForResult(belrilorAccountLink, 1);
                    }
                }, "NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                // The flag travels as an extra named "isVoucherRedeemAttempted"; request code 7
                // tells the host activity which result came back.
                loginIntent.putExtra("isVoucherRedeemAttempted", isVoucherRedeemAttempted);
                getActivity().startActivityForResult(loginIntent, 7);
            }
        }
    }
    public void onTitleServiceDisconnected() {
    }

    public void onTitleServiceConnected() {
    }

    public void onExtractionStarted() {
    }

    public void onPurchaseRequested() {
    }

    public void loadCover() {
    }

    public void showDownloadComplete(){ }

    public void onDownloadProgress(int resultCode){}

    public void onDownloadCancelled() {
    }

    public void onDownloadFinished() {
    }

    public void openPurchase() {
    }

    public void openAbout()
    {
        Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
        // Opened with startActivity, so no result comes back.
        getActivity().startActivity(aboutIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
