/* Stand-in for the encrypted-database SDK's result cursor: holds the native statement a query produced. */
package com.taobao.android.cipherdb;

public class CipherResultSet {
    public final long statement;

    public CipherResultSet(long statement) {
        this.statement = statement;
    }
}
