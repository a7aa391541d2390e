/*
 * Holds one process-wide MsgDatabase for the logged-in account. open builds it under
 * appKey/account with the configured encryption key, close releases it, and getMsgDb returns null
 * until open has run.
 */
package com.qiyukf.nimlib.database;

import android.content.Context;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.nimlib.SDKCache;
import com.qiyukf.unicorn.api.Unicorn;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NimDatabases {

    private MsgDatabase msgDb;

    private static NimDatabases instance;

    static {
        ReportUtil.addClassCallTime(905725872);
        instance = new NimDatabases();
    }

    public static NimDatabases getInstance() {

        return instance;
    }

    public synchronized boolean open(Context context, String account) {
        String accountPath = SDKCache.getAppKey() + "/" + account;
        String databasePassword = SDKCache.getOptions().databaseEncryptKey;
        // An already open database is kept, so an open call for another account reuses it until
        // close runs.
        if (msgDb == null || !msgDb.opened()) {
            msgDb = new MsgDatabase(context, accountPath, databasePassword);
        }
        return opened();
    }

    public boolean opened() {
        return msgDb != null && msgDb.opened();
    }

    public synchronized void close() {
        if (msgDb != null) {
            msgDb.close();
        }
        // Clearing the field makes opened() false afterwards.
        msgDb = null;
    }

    public MsgDatabase getMsgDb() {
        if (msgDb == null) {
            // Only logs, so callers must handle the null result.
            NimLog.i("MsgDatabase is not opened. Please login first!", String.valueOf(Unicorn.isServiceAvailable()));
        }
        return msgDb;
    }
}
