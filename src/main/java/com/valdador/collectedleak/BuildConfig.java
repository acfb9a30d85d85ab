package com.valdador.collectedleak;

/**
 * Common build configuration.
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
