/*
 * Reuses TalkNotify's single-Property decoding for service 7, command "3", and adds no fields or
 * logic.
 */
package com.qiyukf.nimlib.biz.response.talk;

import com.qiyukf.nimlib.biz.response.ResponseID;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ResponseID(service = 7, command = "3")
public class SystemMsgNotify extends TalkNotify {
    static {
        ReportUtil.addClassCallTime(-1773281184);
    }
}
