package com.telbeza.lonestar.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telbeza.Lonestar.stedman.R;

import java.util.HashMap;
import java.util.StringTokenizer;

import analytics.AnalyticsTracker;
import app.common.AppPreferences;
import app.common.BaseActivityHolder;
import app.common.DataUsageUtils;
import app.common.NetworkUtils;
import kotlin.text.StringsKt;

public final class RegistrationVoucher extends BaseActivity {
    private ImageButton closeButton;
    private boolean voucherRedeemAttempted;
    private boolean fromLogin;
    private ProgressBar loadingProgressBar;
    private String voucherCode;
    private WebView registrationWebView;

    private final void setupWebView() {
        WebSettings settings = this.registrationWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        this.registrationWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.registrationWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                RegistrationVoucher.this.loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
                RegistrationVoucher.this.showSslError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return RegistrationVoucher.this.handleUrl(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return RegistrationVoucher.this.handleUrl(url);
            }
        });
    }

    private final void saveCredentials(String customerId, String username) {
        AppPreferences.setAccountLinked(Boolean.TRUE);
        AppPreferences.setCustomerId(customerId);
        AppPreferences.setUsername(username);
    }

    // The registration redirect carries the customer id ("c=") and username ("u=") as '#'/'&' separated tokens.
    private final boolean handleUrl(String url) {
        String lowerCase = url.toLowerCase();
        // Pages on the way to the redirect load in the web view itself.
        if (!StringsKt.contains(lowerCase, "appvendor", false)) {
            return false;
        }
        String customer = "";
        String user = "";
        StringTokenizer stringTokenizer = new StringTokenizer(url, "#&");
        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            String lowerCaseToken = token.toLowerCase();
            if (StringsKt.contains(lowerCaseToken, "c=", false)) {
                customer = token.substring(2);
            } else {
                if (StringsKt.contains(lowerCaseToken, "u=", false)) {
                    user = token.substring(2);
                }
            }
        }
        if ((StringsKt.trim(customer).toString().length() > 0) && (StringsKt.trim(user).toString().length() > 0)) {
            saveCredentials(customer, user);
            finishWithStatus("success_register");
            AnalyticsTracker.getInstance().logEvent("Registered_as_New_User", new HashMap<>());
        }
        finish();
        return true;
    }

    private final void showNoInternetDialog() {
        String alertTitle = getResources().getString(R.string.shortName);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(alertTitle);
        alert.setMessage("Please Connect to Internet and Try Again!");
        alert.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        alert.show();
    }

    public final void showSslError() {
        Toast.makeText(BaseActivityHolder.Companion.getBaseActivity(), "SSL Certificate Error. Unable to open this page. ", Toast.LENGTH_SHORT).show();
    }

    private final void finishWithStatus(String status) {
        if ("success_register".equals(status)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("account_link_action", "link");
            returnIntent.putExtra("isVoucherRedeemAttempted", this.voucherRedeemAttempted);
            if (this.voucherRedeemAttempted) {
                if (this.fromLogin) {
                    returnIntent.putExtra("askForRedeemDialog", true);
                } else {
                    returnIntent.putExtra("voucherCode", this.voucherCode);
                }
            }
            setResult(7, returnIntent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_voucher_webview);
        this.voucherRedeemAttempted = getIntent().getBooleanExtra("isVoucherRedeemAttempted", false);
        this.fromLogin = getIntent().getBooleanExtra("From Login", true);
        this.registrationWebView = findViewById(R.id.registration_webview);
        this.closeButton = findViewById(R.id.btn_close);
        this.loadingProgressBar = findViewById(R.id.loading_indicator);
        this.voucherCode = "Register";
        setupWebView();
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = "https://myaccount.accountsite.example/registration?appcode=LS&devicetype=Android&os=and&deviceid="
                    + DataUsageUtils.getDeviceId(getApplicationContext());
            this.registrationWebView.loadUrl(url);
        } else {
            this.loadingProgressBar.setVisibility(View.GONE);
            showNoInternetDialog();
        }
        this.closeButton.setOnClickListener(view -> finish());
        AnalyticsTracker.getInstance().logEvent("Opened_Register_Screen", new HashMap<>());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.registrationWebView.canGoBack()) {
                this.registrationWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
