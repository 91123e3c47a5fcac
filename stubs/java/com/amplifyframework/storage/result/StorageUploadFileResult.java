package com.amplifyframework.storage.result;

/**
 * Part of the replacement for the Amplify storage library: the key an upload was stored under.
 */
public class StorageUploadFileResult {
    private final String key;

    public StorageUploadFileResult(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
