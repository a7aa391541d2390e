/* Stand-in for the encrypted-database SDK's update result: the error of an update, null when it went through. */
package com.taobao.android.cipherdb;

public class CipherDBUpdateResult {
    public final CipherDBError error;

    public CipherDBUpdateResult(CipherDBError error) {
        this.error = error;
    }
}
