/* Stand-in for the encrypted-database SDK's upgrade callback: what CipherDBBridge.onUpgrade hands an open's version change to. */
package com.taobao.android.cipherdb;

public interface ICipherDBUpgradeCallback {
    void onUpgrade(CipherDB db, int oldVersion, int newVersion);
}
