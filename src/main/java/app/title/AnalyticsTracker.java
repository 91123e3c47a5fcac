package app.title;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import title.TitleServiceListener;

/**
 * The title service client. The service is the app's own and local: connecting makes the content
 * model over the title on disk (the manifests and the extracted editions) and then tells the
 * listener on the main thread, after the caller's current work, as an Android service connection
 * would. The screens call it under other names too (connect, setListener, load, loadTitles;
 * isConnected, isContentLoaded; getContentModel, loadContentModel): each group is one call.
 */
public class AnalyticsTracker {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ContentModel contentModel;
    private boolean connected;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    public void connect(TitleServiceListener listener) {
        ContentModel model = new ContentModel(context);
        mainHandler.post(() -> {
            contentModel = model;
            connected = true;
            listener.onConnected();
        });
    }

    public void setListener(TitleServiceListener listener) {
        connect(listener);
    }

    public void load(TitleServiceListener listener) {
        connect(listener);
    }

    public void loadTitles(TitleServiceListener listener) {
        connect(listener);
    }

    /** Drops the model; like unbinding a service, this does not call the listener. */
    public void disconnect() {
        mainHandler.removeCallbacksAndMessages(null);
        connected = false;
        contentModel = null;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isContentLoaded() {
        return isConnected();
    }

    /** The model once connected, else null. */
    public ContentModel getContentModel() {
        return contentModel;
    }

    public ContentModel loadContentModel() {
        return getContentModel();
    }

    /** Where the receipt check's answers and the verified purchases of each user are kept. */
    public ReceiptStore getReceiptStore() {
        return new ReceiptStore(context);
    }

    /**
     * Makes the signed-in user the owner of what was kept for the anonymous placeholder id (stored
     * receipt, purchases, and a licensed user's content).
     */
    public static void syncUser(Context context, String userId, String email, String anonymousUserId) {
        ContentModel.moveUserData(context, anonymousUserId, userId);
    }
}
