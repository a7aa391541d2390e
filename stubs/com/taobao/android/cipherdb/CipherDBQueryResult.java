/* Stand-in for the encrypted-database SDK's query result: the error (null on success) and the rows' cursor. */
package com.taobao.android.cipherdb;

public class CipherDBQueryResult {
    public final CipherDBError error;
    public final CipherResultSet resultSet;

    public CipherDBQueryResult(CipherDBError error, CipherResultSet resultSet) {
        this.error = error;
        this.resultSet = resultSet;
    }
}
