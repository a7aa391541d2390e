/*
 * Plain holder pairing a numeric log level with its message text.
 */
package com.milavan.bifrost.jsbridge.dataStructure;

import androidx.annotation.Keep;

@Keep
public class ContextLog {
    public int level;
    public String message;
}
