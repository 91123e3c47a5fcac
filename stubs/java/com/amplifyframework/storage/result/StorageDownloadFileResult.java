package com.amplifyframework.storage.result;

import java.io.File;

/**
 * Part of the replacement for the Amplify storage library: the file a download wrote.
 */
public class StorageDownloadFileResult {
    private final File file;

    public StorageDownloadFileResult(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
