package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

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
import app.screens.SplashBinding2;

public class SplashActivity extends AppCompatActivity {
    private Handler handler;
    private Runnable navigateRunnable;
    private boolean navigated;
    private SplashBinding2 binding;

    private void handleIntent(Intent intent) {
        String stringExtra = intent.getStringExtra(AnalyticsKeys.EXTRA_LINK_TYPE);
        if (AnalyticsKeys.TYPE_APP_LINK.equals(stringExtra)) {
            openAppLink(intent.getStringExtra(AnalyticsKeys.EXTRA_APP_LINK));
        } else if (AnalyticsKeys.TYPE_WEB_LINK.equals(stringExtra)) {
            openUrl(intent.getStringExtra(AnalyticsKeys.EXTRA_WEB_LINK));
        }
    }

    private void navigateNext() {
        navigated = true;
        Intent intent;
        if (getResources().getBoolean(R.bool.showWelcomeScreen) && AppPreferences.getCustomerId().equals("anonymous") && !OnboardingStore.getInstance(getApplicationContext()).isCompleted()) {
            AppPreferences.setFromWelcome(true);
            intent = new Intent(this, WelcomeActivity.class);
        } else if (AppPreferences.getEulaShown()) {
            AppPreferences.setFromWelcome(false);
            intent = new Intent(this, HomeActivity.class);
        } else {
            boolean isConnected = NetworkUtils.isNetworkAvailable(this);
            AppPreferences.setFromWelcome(false);
            if (isConnected) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack((String) null);
                EndUserLicenseFragment eulaDialogFragment = new EndUserLicenseFragment();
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
        String str;
        if (intent != null && intent.getExtras() != null) {
            try {
                for (String next : intent.getExtras().keySet()) {
                    String obj = intent.getExtras().get(next).toString();
                    if (next.equalsIgnoreCase("applink")) {
                        intent.putExtra(AnalyticsKeys.EXTRA_LINK_TYPE, AnalyticsKeys.TYPE_APP_LINK);
                        str = AnalyticsKeys.EXTRA_APP_LINK;
                    } else if (next.equalsIgnoreCase("link")) {
                        intent.putExtra(AnalyticsKeys.EXTRA_LINK_TYPE, AnalyticsKeys.TYPE_WEB_LINK);
                        str = AnalyticsKeys.EXTRA_WEB_LINK;
                    } else {
                        continue;
                    }
                    intent.putExtra(str, obj);
                }
                handleIntent(intent);
            } catch (Exception e) {
            }
        }
    }

    private void showConnectionError() {
        String string = getResources().getString(R.string.shortName);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(string);
        builder.setMessage("Please check your internet connection and launch app again!");
        builder.setPositiveButton("OK", (dialogInterface, i) -> {
            dialogInterface.cancel();
            finish();
        });
        builder.show();
    }

    public void openAppLink(String str) {
        if (str != null) {
            try {
                String substring = str.substring(str.indexOf("=") + 1);
                if (substring != null && !substring.isEmpty() && AccountHelper.isPackageInstalled(getApplicationContext(), substring)) {
                    startActivity(getApplicationContext().getPackageManager().getLaunchIntentForPackage(substring));
                } else {
                    openUrl(str);
                }
            } catch (Exception unused) {
            }
        }
    }

    public void openUrl(String str) {
        try {
            if (str != null && str.length() > 0) {
                Uri parse = Uri.parse(str);
                startActivity(new Intent("android.intent.action.VIEW", parse));
            }
        } catch (Exception unused) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = SplashBinding2.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        AppPreferences.setUpdateDialogShown(false);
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
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.removeCallbacks(this.navigateRunnable);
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
        getWindow().setFlags(1024, 1024);
    }
}
