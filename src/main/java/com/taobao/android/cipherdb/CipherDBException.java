/*
 * An unchecked exception that carries a numeric error code with its message. CipherDB turns it
 * into a CipherDBError using getErrorCode and getMessage.
 */
package com.taobao.android.cipherdb;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CipherDBException extends RuntimeException {
    
    /**
     * Two of the four constructors set this field.
     */
    private int errorCode;

    static {
        ReportUtil.addClassCallTime(-1665974605);
    }

    public CipherDBException() {
        super();
    }

    public CipherDBException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public CipherDBException(String message) {
        super(message);
    }

    public CipherDBException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Is 0 unless a constructor taking an error code was used.
     */
    public int getErrorCode() {
        return errorCode;
    }

}
