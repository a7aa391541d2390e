/*
 * Checked exception carrying only a message; its constructor is kept through code shrinking.
 */
package com.netease.epay.sdk.base.network;

import android.support.annotation.Keep;

public class HttpException extends Exception {
    @Keep
    public HttpException(String msg) {
        super(msg);
    }
}
