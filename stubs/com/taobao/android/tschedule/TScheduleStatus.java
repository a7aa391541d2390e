// Stand-in for the TSchedule SDK's page status (com.taobao.android.tschedule): the SDK's page tracking is
// not here, so no page has a known URL.
package com.taobao.android.tschedule;

public class TScheduleStatus {

    public static String getPageUrl(String pageName) {
        return null;
    }
}
