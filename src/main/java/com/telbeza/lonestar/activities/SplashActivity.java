/*
 * Shows a launch screen, optionally opens a link carried by a notification, and after a 1.5 second
 * delay sends the user onward. onCreate posts navigateRunnable on handler, onStop removes it, and
 * onRestart reposts it unless navigateNext has already run, which the navigated flag records.
 * navigateNext chooses the welcome flow, the home screen, a licence dialog or a connection error.
 * It finishes this activity only when it starts another screen.
 */
package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbeza.Lonestar.stedman.R;

import analytics.AnalyticsKeys;
import app.common.AppPreferences;
import app.common.AccountHelper;
import app.common.NetworkUtils;
import app.notification.EndUserLicenseFragment;
import onboarding.OnboardingStore;
import app.screens.SplashActivityBinding;

public class SplashActivity extends AppCompatActivity {
    private Handler handler;
    private Runnable navigateRunnable;
    /**
     * Set at the start of navigateNext, so the licence-dialog and error branches also count as
     * navigated and are never reposted.
     */
    private boolean navigated;
    private SplashActivityBinding binding;

    /**
     * The link type extra selects which link extra is opened; an intent with neither type opens
     * nothing.
     */
    private void handleIntent(Intent intent) {
        String linkType = intent.getStringExtra(AnalyticsKeys.EXTRA_LINK_TYPE);
        if (AnalyticsKeys.TYPE_APP_LINK.equals(linkType)) {
            openAppLink(intent.getStringExtra(AnalyticsKeys.EXTRA_APP_LINK));
        } else if (AnalyticsKeys.TYPE_WEB_LINK.equals(linkType)) {
            openUrl(intent.getStringExtra(AnalyticsKeys.EXTRA_WEB_LINK));
        }
    }

    private void navigateNext() {
        navigated = true;
        Intent intent;
        // Welcome is shown only when the resource flag is on, the stored customer id is
        // "anonymous" and onboarding isn't completed. Otherwise, a licence that was shown before
        // leads straight to home.
        if (getResources().getBoolean(R.bool.showWelcomeScreen) && AppPreferences.getCustomerId().equals("anonymous") && !OnboardingStore.getInstance(getApplicationContext()).isCompleted()) {
            AppPreferences.setFromWelcome(true);
            intent = new Intent(this, WelcomeActivity.class);
        } else if (AppPreferences.getEulaShown()) {
            AppPreferences.setFromWelcome(false);
            intent = new Intent(this, HomeActivity.class);
        } else {
            boolean isConnected = NetworkUtils.isNetworkAvailable(this);
            AppPreferences.setFromWelcome(false);
            // If the licence has not been shown yet, a connection is required. Online, the licence
            // dialog appears and the splash stays open; offline, an error dialog is shown instead.
            if (isConnected) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                EndUserLicenseFragment eulaDialogFragment = new EndUserLicenseFragment();
                // Any dialog already shown under the "dialog" tag is removed in the same
                // transaction, so only one licence dialog is on screen.
                Fragment previousDialog = getSupportFragmentManager().findFragmentByTag("dialog");
                if (previousDialog != null) {
                    transaction.remove(previousDialog);
                }
                eulaDialogFragment.show(transaction, "dialog");
                return;
            }
            showConnectionError();
            return;
        }
        startActivity(intent);
        finish();
    }

    private void processNotificationExtras(Intent intent) {
        String linkKey;
        if (intent != null && intent.getExtras() != null) {
            try {
                // Keys "applink" and "link", in any letter case, are copied into typed extras. The
                // last matching key decides the link type, and every other key is skipped.
                for (String key : intent.getExtras().keySet()) {
                    // Values are read with toString, so a null value throws, and the catch below
                    // drops the notification link without opening it.
                    String value = intent.getExtras().get(key).toString();
                    if (key.equalsIgnoreCase("applink")) {
                        intent.putExtra(AnalyticsKeys.EXTRA_LINK_TYPE, AnalyticsKeys.TYPE_APP_LINK);
                        linkKey = AnalyticsKeys.EXTRA_APP_LINK;
                    } else if (key.equalsIgnoreCase("link")) {
                        intent.putExtra(AnalyticsKeys.EXTRA_LINK_TYPE, AnalyticsKeys.TYPE_WEB_LINK);
                        linkKey = AnalyticsKeys.EXTRA_WEB_LINK;
                    } else {
                        continue;
                    }
                    intent.putExtra(linkKey, value);
                }
                // The link opens straight away, before the delayed navigation runs.
                handleIntent(intent);
            } catch (Exception e) {
            }
        }
    }

    private void showConnectionError() {
        String appName = getResources().getString(R.string.shortName);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(appName);
        builder.setMessage("Please check your internet connection and launch app again!");
        builder.setPositiveButton("OK", (dialogInterface, i) -> {
            dialogInterface.cancel();
            finish();
        });
        builder.show();
    }

    public void openAppLink(String link) {
        if (link != null) {
            try {
                // The package name is whatever follows the first "=": a link ending in "id=a.b.c"
                // gives "a.b.c", and with no "=" the whole link is used.
                String packageName = link.substring(link.indexOf("=") + 1);
                if (packageName != null && !packageName.isEmpty() && AccountHelper.isPackageInstalled(getApplicationContext(), packageName)) {
                    startActivity(getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName));
                } else {
                    // An empty name, or a package that isn't installed, falls back to opening the
                    // link itself as a URL.
                    openUrl(link);
                }
            } catch (Exception unused) {
            }
        }
    }

    public void openUrl(String url) {
        try {
            // Null or empty URLs are ignored, and any failure to start a viewer is swallowed.
            if (url != null && url.length() > 0) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception unused) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = SplashActivityBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        AppPreferences.setUpdateDialogShown(false);
        // Notification extras are read only when this resource string is exactly "true".
        if (getResources().getString(R.string.useFirebase).equals("true")) {
            processNotificationExtras(getIntent());
        }
        this.handler = new Handler();
        this.navigateRunnable = () -> navigateNext();
        this.handler.postDelayed(this.navigateRunnable, 1500L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeCallbacks(this.navigateRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once the state is saved the licence dialog can't be shown, so the next step waits for
        // the user's return.
        this.handler.removeCallbacks(this.navigateRunnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!navigated) {
            this.handler.postDelayed(this.navigateRunnable, 1500L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
