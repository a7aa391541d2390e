/*
 * An IOException that also carries an integer code, stored in a public final field set once by the
 * constructor along with the message.
 */
package com.taobao.tixel.api.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

public class PlatformIOException extends IOException {

    public final int code;

    static {
        ReportUtil.addClassCallTime(1758181001);
    }

    public PlatformIOException(String message, int code) {
        super(message);

        this.code = code;
    }
}
