package app.common;

/**
 * Result of a server call: the answer, or a message to show.
 */
public interface ApiCallback<T> {

    void onSuccess(T result);

    /**
     * Called instead of onSuccess. The message is meant for display to the user.
     */
    void onError(String message);
}
