/*
 * Handles the sign-in screen. A successful login stores the account-linked flag, customer id and
 * email in AppPreferences, then finishes with result 7. Registration runs as a child screen under
 * request code 7, and its result 7 is passed straight up. The API callbacks return Unit.INSTANCE
 * because they are Kotlin function types.
 */
package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.telbeza.Lonestar.stedman.R;

import app.common.AppPreferences;
import app.common.DialogHelper;
import app.network.LonestarApi;
import kotlin.Unit;

/**
 * Signs the user in with email and password, asks for a password reset, or opens the
 * registration page (RegistrationVoucher). A sign-in or registration links the account and
 * returns result 7 with account_link_action "link", as the home screen reads it.
 */
public class LoginActivity extends BaseActivity {
    private boolean voucherRedeemAttempted;
    private EditText emailField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        voucherRedeemAttempted = getIntent().getBooleanExtra("isVoucherRedeemAttempted", false);
        emailField = findViewById(R.id.login_email);
        passwordField = findViewById(R.id.login_password);
        findViewById(R.id.login_sign_in).setOnClickListener(view -> signIn());
        findViewById(R.id.login_reset_password).setOnClickListener(view -> resetPassword());
        findViewById(R.id.login_register).setOnClickListener(view -> {
            Intent intent = new Intent(this, RegistrationVoucher.class);
            intent.putExtra("isVoucherRedeemAttempted", voucherRedeemAttempted);
            intent.putExtra("From Login", true);
            // Request code 7 is what onActivityResult checks to forward the registration's result.
            startActivityForResult(intent, 7);
        });
    }

    private void signIn() {
        String email = emailField.getText().toString().trim();
        // Only the email is trimmed; the password is sent exactly as typed. this::showMessage
        // serves as the error callback because it takes a String and returns Unit.
        LonestarApi.getInstance().login(email, passwordField.getText().toString(), response -> {
            // Preferences, the result and finish are all done on the UI thread because the
            // callback's thread is not guaranteed.
            runOnUiThread(() -> {
                AppPreferences.setAccountLinked(Boolean.TRUE);
                AppPreferences.setCustomerId(response.getCustomerId());
                AppPreferences.setUsername(email);
                Intent result = new Intent();
                result.putExtra("account_link_action", "link");
                result.putExtra("isVoucherRedeemAttempted", voucherRedeemAttempted);
                // askForRedeemDialog is added only when a voucher redeem was attempted;
                // isVoucherRedeemAttempted is always sent.
                if (voucherRedeemAttempted) {
                    result.putExtra("askForRedeemDialog", true);
                }
                setResult(7, result);
                finish();
            });
            return Unit.INSTANCE;
        }, this::showMessage);
    }

    private void resetPassword() {
        // A successful reset and a failure both end in the same message dialog, showing the
        // server's message or the error text.
        LonestarApi.getInstance().resetPassword(emailField.getText().toString().trim(),
                response -> showMessage(response.getMessage()), this::showMessage);
    }

    private Unit showMessage(String message) {
        // This posts to the UI thread so it can be called straight from API callbacks; the
        // dialog's title is the app's short name.
        runOnUiThread(() -> DialogHelper.showMessage(this, getString(R.string.shortName), message));
        return Unit.INSTANCE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration links the account: its result is this screen's result.
        if (requestCode == 7 && resultCode == 7) {
            setResult(7, data);
            finish();
        }
    }
}
