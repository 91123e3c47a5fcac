package com.amplifyframework.storage.s3;

import com.amplifyframework.core.plugin.Plugin;
import com.amplifyframework.storage.s3.configuration.AWSS3StoragePluginConfiguration;

/**
 * Part of the replacement for the Amplify storage library: the storage plugin, holding its
 * settings; Amplify.Storage does the transfers against a local folder that stands for the bucket.
 */
public class AWSS3StoragePlugin extends Plugin {
    private final AWSS3StoragePluginConfiguration configuration;

    public AWSS3StoragePlugin(AWSS3StoragePluginConfiguration configuration) {
        this.configuration = configuration;
    }

    public AWSS3StoragePluginConfiguration getConfiguration() {
        return configuration;
    }
}
