package com.melraria.core;

/**
 * Runs one step against a target (a plugin, a listener).
 */
public interface CallRunner<T> {
    void run(T r);
}
