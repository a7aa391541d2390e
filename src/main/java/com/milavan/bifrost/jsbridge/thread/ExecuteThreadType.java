/*
 * Chooses where JsBridgeWorkQueue runs work: the UI thread or, for OTHER, the background.
 */
package com.milavan.bifrost.jsbridge.thread;

import androidx.annotation.Keep;

@Keep
public enum ExecuteThreadType {
    MAIN_THREAD,
    OTHER
}
