/*
 * Checked exception that carries an integer error code alongside the usual message and cause;
 * every constructor takes the code, and getCode() returns it unchanged.
 */
package com.taobao.slide.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 定义Slide异常
 */
public class SlideException extends Exception {

    /**
     * There is no default; the code is whatever the caller passed, including 0.
     */
    private int errorCode;

    static {
        ReportUtil.addClassCallTime(-1861228035);
    }

    public SlideException(int code) {
        this.errorCode = code;
    }

    public SlideException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public SlideException(int code, Throwable e) {
        super(e);
        this.errorCode = code;
    }

    public SlideException(int code, String msg, Throwable e) {
        super(msg, e);
        this.errorCode = code;
    }

    public int getCode() {
        return errorCode;
    }


}
