package com.amplifyframework.auth.cognito;

import com.amplifyframework.core.plugin.Plugin;

/**
 * Plain stand-in for Amplify's Cognito sign-in plugin (a sign-in service is not rebuilt here):
 * it can be added and does nothing; the local storage replacement needs no identity.
 */
public class AWSCognitoAuthPlugin extends Plugin {
}
