package com.amplifyframework.storage.s3.configuration;

/**
 * Part of the replacement for the Amplify storage library: the storage plugin's settings, here
 * only the prefix resolver (objects go under "public/" without one).
 */
public class AWSS3StoragePluginConfiguration {
    private final AWSS3PluginPrefixResolver prefixResolver;

    private AWSS3StoragePluginConfiguration(AWSS3PluginPrefixResolver prefixResolver) {
        this.prefixResolver = prefixResolver;
    }

    public AWSS3PluginPrefixResolver getAwsS3PluginPrefixResolver() {
        return prefixResolver;
    }

    public static class Builder {
        /**
         * Gives "public/" for every access level, unlike Amplify's default resolver.
         */
        private AWSS3PluginPrefixResolver prefixResolver =
                (accessLevel, identityId, onSuccess, onError) -> onSuccess.accept("public/");

        public Builder setAwsS3PluginPrefixResolver(AWSS3PluginPrefixResolver prefixResolver) {
            this.prefixResolver = prefixResolver;
            return this;
        }

        public AWSS3StoragePluginConfiguration build() {
            return new AWSS3StoragePluginConfiguration(prefixResolver);
        }
    }
}
