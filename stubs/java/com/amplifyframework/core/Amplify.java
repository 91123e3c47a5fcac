package com.amplifyframework.core;

import android.content.Context;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.core.plugin.Plugin;
import com.amplifyframework.storage.StorageAccessLevel;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Small working replacement for the Amplify storage library (the AWS Android SDK is not served by
 * any registry here). The bucket is a local folder, the app's private folder "amplify-bucket";
 * an object is the file at "<prefix><key>" in it. Uploads and downloads copy the file on a worker
 * thread and then call back, as the library does. Sign-in (Cognito) is a plain stand-in.
 */
public final class Amplify {

    /** The storage category: upload and download of a file under its key. */
    public static final StorageCategory Storage = new StorageCategory();

    private Amplify() {
    }

    public static void addPlugin(Plugin plugin) throws AmplifyException {
        // Plugins other than storage are dropped here, unlike Amplify, which adds each to its
        // category.
        if (plugin instanceof AWSS3StoragePlugin) {
            Storage.plugin = (AWSS3StoragePlugin) plugin;
        }
    }

    /**
     * This reads no configuration file, unlike Amplify, which reads amplifyconfiguration.json from
     * the app's resources.
     */
    public static void configure(Context context) throws AmplifyException {
        if (Storage.plugin == null) {
            throw new AmplifyException("No storage plugin was added before configure.", null);
        }
        Storage.bucket = context.getApplicationContext().getDir("amplify-bucket", Context.MODE_PRIVATE);
    }

    public static final class StorageCategory {
        private AWSS3StoragePlugin plugin;
        private File bucket;

        public void uploadFile(String key, File local, Consumer<StorageUploadFileResult> onSuccess,
                               Consumer<StorageException> onError) {
            transfer(key, onError, object -> {
                copy(local, object);
                onSuccess.accept(new StorageUploadFileResult(key));
            });
        }

        public void downloadFile(String key, File local, Consumer<StorageDownloadFileResult> onSuccess,
                                 Consumer<StorageException> onError) {
            transfer(key, onError, object -> {
                copy(object, local);
                onSuccess.accept(new StorageDownloadFileResult(local));
            });
        }

        private interface Copy {
            void run(File object) throws IOException;
        }

        private void transfer(String key, Consumer<StorageException> onError, Copy copy) {
            if (bucket == null) {
                onError.accept(new StorageException("Amplify is not configured.", null));
                return;
            }
            plugin.getConfiguration().getAwsS3PluginPrefixResolver().resolvePrefix(StorageAccessLevel.PUBLIC, null,
                    prefix -> new Thread(() -> {
                        try {
                            copy.run(new File(bucket, prefix + key));
                        } catch (IOException e) {
                            onError.accept(new StorageException("Transfer of " + key + " failed.", e));
                        }
                    }).start(),
                    onError);
        }

        private static void copy(File from, File to) throws IOException {
            File parent = to.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
