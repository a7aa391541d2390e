/*
 * A lazily created singleton that registers one DataBoardReceiver for the
 * "com.taobao.databoard.broadcast" action on the application context and can unregister it later.
 */
package com.taobao.databoard.session;

import android.content.Context;
import android.content.IntentFilter;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.DataBoardReceiver;

public class BroadCastUtil {
    private Context mContext;
    private DataBoardReceiver mDataBoardReceiver;
    private static BroadCastUtil sManager;

    static {
        ReportUtil.addClassCallTime(-1351974972);
    }

    private BroadCastUtil() {
    }


    public void init(Context context) {
        // Keeps the application context so the registration holds no activity; each call registers
        // a new receiver and replaces the stored reference.
        this.mContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.taobao.databoard.broadcast");
        mDataBoardReceiver = new DataBoardReceiver();
        mContext.registerReceiver(mDataBoardReceiver, filter);

    }

    public static BroadCastUtil getInstance() {
        if (sManager == null) {
            sManager = new BroadCastUtil();
        }
        return sManager;
    }


    public void remove() {
        // Unregisters only the most recently stored receiver, and only after init has run.
        if (mContext != null && mDataBoardReceiver != null) {
            mContext.unregisterReceiver(mDataBoardReceiver);
        }
    }
}
