package com.amplifyframework;

/**
 * Part of the replacement for the Amplify storage library (not served here; see
 * com.amplifyframework.core.Amplify): the error its calls throw.
 */
public class AmplifyException extends Exception {

    /**
     * Unlike Amplify's, this constructor takes no recovery suggestion.
     */
    public AmplifyException(String message, Throwable cause) {
        super(message, cause);
    }
}
