/*
 * Passes the response_string extra of the serial-number/voucher availability broadcast to
 * onResponse; registration goes through BroadcastTask's start and stop.
 */
package tasks;

import android.content.Context;
import android.content.Intent;

/**
 * Hears the serial-number/voucher availability answer that SNOrVoucherAvailabilityService sends.
 */
public abstract class PurchaseTask extends BroadcastTask {

    public PurchaseTask() {
        super("com.telbeza.lonestar.SNOrVoucherAvailability_check");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra gives null, so onResponse must handle null.
        onResponse(intent.getStringExtra("response_string"));
    }

    public abstract void onResponse(String response);
}
