package com.amplifyframework.core;

/**
 * Part of the replacement for the Amplify storage library: a callback that receives a result.
 */
public interface Consumer<T> {

    void accept(T value);
}
