package com.amplifyframework.storage.s3.configuration;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageAccessLevel;
import com.amplifyframework.storage.StorageException;

/**
 * Part of the replacement for the Amplify storage library: gives the folder (prefix) that object
 * keys are stored under.
 */
public interface AWSS3PluginPrefixResolver {

    void resolvePrefix(StorageAccessLevel accessLevel, String identityId, Consumer<String> onSuccess,
                       Consumer<StorageException> onError);
}
