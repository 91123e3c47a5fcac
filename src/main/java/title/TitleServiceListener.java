package title;

/**
 * Told by the title service client (app.title.AnalyticsTracker) when its content model is ready,
 * on the main thread. The screens spell this one listener with three pairs of names
 * (onConnected / onLoaded / onSuccess, onDisconnected / onLoadFailed / onFailure); each pair is
 * one call, so a listener overrides whichever spelling it uses and the client calls the first.
 */
public interface TitleServiceListener {

    /**
     * Unless a listener overrides a step along the way, onConnected reaches onSuccess through
     * onLoaded, and onDisconnected reaches onFailure through onLoadFailed.
     */
    default void onConnected() {
        onLoaded();
    }

    default void onDisconnected() {
        onLoadFailed();
    }

    default void onLoaded() {
        onSuccess();
    }

    default void onLoadFailed() {
        onFailure();
    }

    default void onSuccess() {
    }

    default void onFailure() {
    }
}
