/*
 * When the stored preferences say an account is linked, this screen clears that flag and finishes
 * at once with result code 1. It hands the caller an "unlink" action and the stored customer id.
 * When no account is linked, the screen stays open showing its layout.
 */
package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.os.Bundle;

import app.common.AppPreferences;
import screens.AccountLinkBinding;

public class BelrilorAccountLinkActivity extends BaseActivity {
    private AccountLinkBinding binding;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = AccountLinkBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        if (AppPreferences.isAccountLinked()) {
            String customerId = AppPreferences.getCustomerId();
            AppPreferences.setAccountLinked(Boolean.FALSE);
            Intent intent = new Intent();
            intent.putExtra("account_link_action", "unlink");
            intent.putExtra("user_id", customerId);
            setResult(1, intent);
            finish();
        }
    }
}
