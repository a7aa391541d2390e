/*
 * Checked exception with message and cause constructors; FingerprintAuthDialog catches it when it
 * builds its FingerKey, logs only the message, and leaves the key null.
 */
package com.obravex.patternlock.fingerprint;

import com.taobao.codetrack.sdk.util.ReportUtil;

class FingerKeyException extends Exception{

    static {
        ReportUtil.addClassCallTime(-1213767322);
    }

    public FingerKeyException(){
        super();
    }

    public FingerKeyException(String detailMessage){
        super(detailMessage);
    }

    public FingerKeyException(String message, Throwable cause) {
        super(message, cause);
    }

    public FingerKeyException(Throwable cause) {
        super(cause);
    }
}
