// Stand-in for the URS SDK's error (com.netease.loginapi.expose): a code and a message.
package com.netease.loginapi.expose;

public class URSException extends Exception {
    private final int code;

    public URSException(int code, String message) {
        super(message);
        this.code = code;
    }

    /** An error of the business kind (the SDK's spelling). */
    public static URSException ofBisuness(int code, String message) {
        return new URSException(code, message);
    }

    public int getCode() {
        return code;
    }
}
