/*
 * Wraps Amplify storage in a lazily created singleton. The first getInstance call registers the
 * Cognito auth plugin and an S3 storage plugin with a fixed key prefix, then configures Amplify
 * from the given context. downloadFile and uploadFile start asynchronous transfers and route the
 * results to static handlers. These handlers log the outcome and, on success, stop the transfer
 * service.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageAccessLevel;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;
import com.amplifyframework.storage.s3.configuration.AWSS3PluginPrefixResolver;
import com.amplifyframework.storage.s3.configuration.AWSS3StoragePluginConfiguration;

import java.io.File;

public class AmplifyStorage {

    private static AmplifyStorage instance;

    /**
     * Amplify accepts plugins only before it is configured, so addPlugins has to run ahead of
     * configureAmplify.
     */
    private AmplifyStorage(Context context, String prefix) {
        addPlugins(prefix);
        configureAmplify(context);
    }

    private void addPlugins(String prefix) {
        try {

            AWSS3StoragePluginConfiguration.Builder builder = new AWSS3StoragePluginConfiguration.Builder();
            builder.setAwsS3PluginPrefixResolver(new StaticPrefixResolver(prefix));

            Amplify.addPlugin(new AWSCognitoAuthPlugin());
            Amplify.addPlugin(new AWSS3StoragePlugin(builder.build()));

        } catch (AmplifyException error) {
            error.printStackTrace();
        }
    }

    private void configureAmplify(Context context) {
        try {
            Amplify.configure(context);
        } catch (AmplifyException error) {
            // A configure failure is printed and swallowed as well, leaving later Storage calls to
            // report their own errors through the failure callbacks.
            error.printStackTrace();
        }
    }

    public static AmplifyStorage getInstance(Context context, String prefix) {

        // Only the first call's context and prefix take effect; later calls return the existing
        // instance and ignore both arguments.
        if (instance == null) {

            instance = new AmplifyStorage(context, prefix);
        }

        return instance;
    }

    /**
     * This inner class supplies a fixed prefix for the bucket.
     */
    private class StaticPrefixResolver implements AWSS3PluginPrefixResolver {

        /**
         * Set once by the constructor and handed out unchanged for every request.
         */
        String prefix;

        public StaticPrefixResolver(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public void resolvePrefix(StorageAccessLevel accessLevel, String identityId, Consumer<String> onSuccess, Consumer<StorageException> onError) {
            // accessLevel and identityId are ignored and onError is never called, so every access
            // level and every user resolve to the same prefix.
            onSuccess.accept(prefix);
        }
    }

    private static void onDownloadSuccess(Context context, StorageDownloadFileResult result) {
        // Log the download and stop the transfer service.
        Log.i("S3TransferUtility", "downloaded successfully:");
        context.stopService(new Intent(context, TransferService.class));
    }

    private static void onDownloadFailure(StorageException error) {
        // result, the only argument besides context, is not inspected; the handler just records
        // the error.
        Log.e("MyAmplifyApp", "download Failed", error);
    }

    private static void onUploadSuccess(Context context, StorageUploadFileResult result) {
        // Log the upload and stop the transfer service.
        Log.i("S3TransferUtility", "Successfully uploaded: " + result.getKey());
        context.stopService(new Intent(context, TransferService.class));
    }

    private static void onUploadFailure(StorageException error) {
        Log.e("S3TransferUtility", "Upload failed", error);
    }

    /**
     * synchronized covers only starting the request; the transfer finishes later on Amplify's
     * callbacks, so one call does not wait for another's transfer.
     */
    public synchronized void downloadFile(Context context, File file, String url) {
        // amplify download
        Amplify.Storage.downloadFile(
                url,
                file,
                result -> onDownloadSuccess(context, result),
                error -> onDownloadFailure(error)
        );
    }

    /**
     * url is used as the storage key, placed under the prefix supplied by StaticPrefixResolver;
     * completion is reported to onUploadSuccess or onUploadFailure.
     */
    public synchronized void uploadFile(Context context, File file, String url) {
        Amplify.Storage.uploadFile(
                url,
                file,
                result -> onUploadSuccess(context, result),
                error -> onUploadFailure(error)
        );
    }
}
