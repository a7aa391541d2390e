/*
 * Holds one location failure as a numeric code and a message, delivered through
 * LocationListener.onLocateFail.
 */
package com.taobao.cainiao.service.entity;

public class LocateError {
    /**
     * 错误码
     */
    public int    code;

    /**
     * 错误信息
     */
    public String message;

    public LocateError() {
    }

    public LocateError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
