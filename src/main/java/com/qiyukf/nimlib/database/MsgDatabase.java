/*
 * Describes the message database for one account: its name is the given account path joined with
 * msg.db, and its revision rules come from MsgDatabaseRevision.INSTANCE, while AbstractDatabase
 * does the opening and storage.
 */
package com.qiyukf.nimlib.database;

import android.content.Context;

import com.qiyukf.nimlib.database.common.AbstractDatabase;
import com.qiyukf.nimlib.database.common.DatabaseRevision;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MsgDatabase extends AbstractDatabase {

    static {
        ReportUtil.addClassCallTime(1145994130);
    }

    public MsgDatabase(Context context, String account, String databasePassword) {
        super(context, buildDBName(account), databasePassword, 4);
    }

    public MsgDatabase(Context context, String account, String databasePassword, boolean writeDefaultJournalMode) {
        super(context, buildDBName(account), databasePassword, 4, writeDefaultJournalMode);
    }

    private static String buildDBName(String account) {
        // For an account path such as appkey/alice the name becomes appkey/alice/msg.db.
        return String.format("%s/%s", account, "msg.db");
    }

    @Override
    protected DatabaseRevision getDatabaseRevision() {
        return MsgDatabaseRevision.INSTANCE;
    }
}
