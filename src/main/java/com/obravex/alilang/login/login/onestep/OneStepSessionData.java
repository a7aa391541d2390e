/*
 * Response data holding a session id and an event id; on class load the static block passes two
 * fixed numbers to ReportUtil.
 */
package com.obravex.alilang.login.login.onestep;

import com.obravex.alilang.login.network.ResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OneStepSessionData implements ResponseData {
    public String sessionId;
    public String eventId;

    static {
        ReportUtil.addClassCallTime(-482895704);
        ReportUtil.addClassCallTime(-1794449949);
    }
}
