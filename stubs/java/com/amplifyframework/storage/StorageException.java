package com.amplifyframework.storage;

import com.amplifyframework.AmplifyException;

/**
 * Part of the replacement for the Amplify storage library: a failed upload or download.
 */
public class StorageException extends AmplifyException {

    /**
     * Unlike Amplify's, this constructor takes no recovery suggestion.
     */
    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
