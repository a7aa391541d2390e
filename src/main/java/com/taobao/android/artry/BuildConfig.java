package com.taobao.android.artry;

/**
 * The try-on's build switches: this build is the app's, not the engine's playground.
 */
public final class BuildConfig {

    public static final boolean IS_PLAYGROUND_ENV = false;
}
