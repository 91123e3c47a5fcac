package com.amplifyframework.core.plugin;

/**
 * Part of the replacement for the Amplify storage library: what Amplify.addPlugin takes.
 */
public abstract class Plugin {
}
