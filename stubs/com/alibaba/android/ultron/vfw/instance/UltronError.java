// Stand-in for the error of Alibaba's Ultron view framework (com.alibaba.android.ultron.vfw):
// a message with an error code.
package com.alibaba.android.ultron.vfw.instance;

public class UltronError extends Exception {

    public String code;
    public String extraMsg;

    public UltronError(String message) {
        super(message);
    }

    public UltronError(String code, String message) {
        super(message);
        this.code = code;
    }
}
