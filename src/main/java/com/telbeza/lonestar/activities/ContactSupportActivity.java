package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.telbeza.Lonestar.stedman.R;

/**
 * Writes to support: the menu item's header ("report_issue" or "send_feedback") heads the
 * screen and is the subject of the e-mail that Send hands to the user's mail app.
 */
public class ContactSupportActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_support);
        // "report_issue" wins when present. With neither extra, the header and subject are null.
        String header = getIntent().hasExtra("report_issue")
                ? getIntent().getStringExtra("report_issue") : getIntent().getStringExtra("send_feedback");
        ((TextView) findViewById(R.id.contact_header)).setText(header);
        EditText message = findViewById(R.id.contact_message);
        findViewById(R.id.contact_send).setOnClickListener(view -> {
            // SENDTO with a mailto URI offers only mail apps, addressed to the support_email
            // resource.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)));
            mail.putExtra(Intent.EXTRA_SUBJECT, header);
            mail.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
            // The screen closes as soon as the mail is handed off, so the typed message is lost if
            // the user cancels in the mail app.
            startActivity(Intent.createChooser(mail, header));
            finish();
        });
    }
}
