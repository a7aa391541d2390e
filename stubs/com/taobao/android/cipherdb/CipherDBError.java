/* Stand-in for the encrypted-database SDK's error value (com.taobao.android.cipherdb): the code and message CipherDB reports. */
package com.taobao.android.cipherdb;

public class CipherDBError {
    public final int errorCode;
    public final String errorMsg;

    public CipherDBError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
