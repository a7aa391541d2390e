/*
 * Statistics entry point whose init accepts an application and an info object but does nothing.
 */
package com.taobao.android.statistics;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TaobaoStatistics {

    static {
        ReportUtil.addClassCallTime(-72902198);
    }

    public static void init(Application application, Object xpgInfo){
    }


}
