/*
 * Sends a CommandRequest under service ID 101 by overriding getServiceId, and inherits all other
 * request behaviour unchanged.
 */
package com.qiyukf.nimlib.biz.request.ysf;

import com.qiyukf.nimlib.biz.request.talk.CommandRequest;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class YsfCommandRequest extends CommandRequest {
    static {
        ReportUtil.addClassCallTime(593870887);
    }

    public byte getServiceId() {
        return 101;
    }
}
