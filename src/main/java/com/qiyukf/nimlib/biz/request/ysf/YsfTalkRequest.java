/*
 * Sends a TalkRequest under service ID 101 by overriding getServiceId, and inherits all other
 * request behaviour unchanged.
 */
package com.qiyukf.nimlib.biz.request.ysf;

import com.qiyukf.nimlib.biz.request.talk.TalkRequest;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class YsfTalkRequest extends TalkRequest {
    static {
        ReportUtil.addClassCallTime(2061901760);
    }

    public byte getServiceId() {
        return 101;
    }
}
