/*
 * Shows the app's long name, then on a new line the version label and the installed versionName.
 * If the package lookup fails, version stays empty and only the label is shown.
 */
package com.telbeza.lonestar.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.telbeza.Lonestar.stedman.R;

/**
 * Names the app and its version.
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.longName) + "\n"
                + getString(R.string.about_version) + " " + version);
    }
}
