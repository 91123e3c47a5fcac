package com.amazonaws.mobileconnectors.s3.transferutility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plain stand-in for the AWS SDK's transfer service (not served here), which the app stops after
 * each transfer; the local storage replacement (com.amplifyframework.core.Amplify) needs no
 * service, so this one does nothing.
 */
public class TransferService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
