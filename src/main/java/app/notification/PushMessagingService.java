package app.notification;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.common.PushPrefs;

/**
 * Receives the app's push messages and keeps each one's data, when it has any, as the pending
 * in-app notification, which the home screen then shows once (InAppNotificationDialog).
 */
public class PushMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        // Messages with no data payload are skipped, so a notification-only message never clears
        // or replaces pending data stored earlier.
        if (!message.getData().isEmpty()) PushPrefs.getInstance().storePushData(message.getData());
    }
}
