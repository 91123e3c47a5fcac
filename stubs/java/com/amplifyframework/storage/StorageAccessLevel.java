package com.amplifyframework.storage;

/**
 * Part of the replacement for the Amplify storage library: who may read a stored object.
 */
public enum StorageAccessLevel {
    PUBLIC, PROTECTED, PRIVATE
}
