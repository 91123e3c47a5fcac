/*
 * Runs account registration in a web view and turns its final redirect into a linked account.
 * onCreate reads the voucher flags from the intent, sets up the web view, and either loads the
 * registration page with the device id or shows an offline dialog. Every navigation passes through
 * handleUrl, and pages load normally until a URL containing "appvendor" appears. That URL is
 * parsed for customer and user values, which saveCredentials stores before finishWithStatus
 * returns result code 7 with a "link" action and voucher details. The back key walks the web
 * view's history before it leaves the screen.
 */
package com.telbeza.lonestar.activities;

import android.app.AlertDialog;
import android.content.Context;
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
    /**
     * Taken from the launching intent; when true, the result also reports the voucher follow-up.
     */
    private boolean voucherRedeemAttempted;
    /**
     * Defaults to true when the intent lacks the extra; it chooses between requesting a redeem
     * dialog and returning voucherCode.
     */
    private boolean fromLogin;
    private Context mContext;
    private ProgressBar loadingProgressBar;
    /**
     * Set in onCreate to the fixed text "Register", which is the code returned when the screen was
     * not opened from login.
     */
    private String voucherCode;
    private WebView registrationWebView;

    private final void setupWebView() {
        WebView webView = this.registrationWebView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        WebView webView2 = this.registrationWebView;
        WebSettings settings2 = webView2.getSettings();
        settings2.setDomStorageEnabled(true);
        WebView webView3 = this.registrationWebView;
        webView3.setLayerType(2, null);
        WebView webView4 = this.registrationWebView;
        // Both shouldOverrideUrlLoading overloads route to handleUrl, so WebViews that call the
        // string form behave like those that call the request form.
        webView4.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                RegistrationVoucher.this.loadingProgressBar.setVisibility(8);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load instead of going past the certificate error; the user
                // sees only a toast.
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

    /**
     * Marks the account linked and stores both values; BelrilorAccountLinkActivity later reads the
     * linked flag and the customer id when it unlinks.
     */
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
        // Splitting on '#' and '&' turns ".../appvendor#c=42&u=ann" into three tokens, which gives
        // customer "42" and user "ann". substring(2) keeps everything after a token's first two
        // characters, and a later matching token overwrites an earlier one.
        StringTokenizer stringTokenizer = new StringTokenizer(url, "#&");
        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            String lowerCase2 = token.toLowerCase();
            // A token holding both "c=" and "u=" is taken as the customer, because the user check
            // runs only in the else branch.
            if (StringsKt.contains(lowerCase2, "c=", false)) {
                customer = token.substring(2);
            } else {
                String lowerCase3 = token.toLowerCase();
                if (StringsKt.contains(lowerCase3, "u=", false)) {
                    user = token.substring(2);
                }
            }
        }
        // Credentials are saved and a result is set only when both values are non-blank after
        // trimming; the untrimmed values are what gets stored.
        if ((StringsKt.trim(customer).toString().length() > 0) && (StringsKt.trim(user).toString().length() > 0)) {
            saveCredentials(customer, user);
            finishWithStatus("success_register");
            AnalyticsTracker.getInstance().logEvent("Registered_as_New_User", new HashMap<>());
        }
        // The redirect closes the screen whether or not credentials were found, and returning true
        // keeps the web view from loading it. Without a result, the caller gets the default
        // cancelled result.
        finish();
        return true;
    }

    private final void showNoInternetDialog() {
        String alertTitle = getResources().getString(R.string.shortName);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(alertTitle);
        alert.setMessage("Please Connect to Internet and Try Again!");
        // Offline there is nothing to show, so OK also closes the screen.
        alert.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        alert.show();
    }

    public final void showSslError() {
        Toast.makeText(BaseActivityHolder.instance.getBaseActivity(), "SSL Certificate Error. Unable to open this page. ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only "success_register" builds a result; any other status just finishes without one.
     */
    private final void finishWithStatus(String status) {
        if ("success_register".equals(status)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("account_link_action", "link");
            returnIntent.putExtra("isVoucherRedeemAttempted", this.voucherRedeemAttempted);
            if (this.voucherRedeemAttempted) {
                if (this.fromLogin) {
                    returnIntent.putExtra("askForRedeemDialog", true);
                } else {
                    String str = this.voucherCode;
                    returnIntent.putExtra("voucherCode", str);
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
        RegistrationVoucher registrationVoucher = this;
        this.mContext = registrationVoucher;
        this.voucherRedeemAttempted = getIntent().getBooleanExtra("isVoucherRedeemAttempted", false);
        this.fromLogin = getIntent().getBooleanExtra("From Login", true);
        View findViewById = findViewById(R.id.registration_webview);
        this.registrationWebView = (WebView) findViewById;
        View findViewById2 = findViewById(R.id.btn_close);
        this.closeButton = (ImageButton) findViewById2;
        View findViewById3 = findViewById(R.id.loading_indicator);
        this.loadingProgressBar = (ProgressBar) findViewById3;
        this.voucherCode = "Register";
        setupWebView();
        Context context = this.mContext;
        // When offline, the spinner is hidden and the dialog shown, but the close button and the
        // analytics event below are still set up.
        if (NetworkUtils.isNetworkAvailable(context)) {
            String url = "https://myaccount.accountsite.example/registration?appcode=LS&devicetype=Android&os=and&deviceid="
                    + DataUsageUtils.getDeviceId(getApplicationContext());
            WebView webView = this.registrationWebView;
            webView.loadUrl(url);
        } else {
            ProgressBar progressBar = this.loadingProgressBar;
            progressBar.setVisibility(8);
            showNoInternetDialog();
        }
        ImageButton imageButton = this.closeButton;
        imageButton.setOnClickListener(view -> finish());
        AnalyticsTracker.getInstance().logEvent("Opened_Register_Screen", new HashMap<>());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, history inside the web view is walked first; only when it can't go
        // back does the activity handle the key.
        if (keyCode == 4) {
            WebView webView = this.registrationWebView;
            if (webView.canGoBack()) {
                WebView webView2 = this.registrationWebView;
                webView2.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
