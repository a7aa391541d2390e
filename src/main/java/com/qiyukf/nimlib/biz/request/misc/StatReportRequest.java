/*
 * Sends a stat string to service 6, command 15. statType and md5 do not go on the wire. They are
 * kept on the request and read back only through their getters.
 */
package com.qiyukf.nimlib.biz.request.misc;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StatReportRequest extends Request {
    private final String stat;
    private final int statType;
    private final String md5;

    static {
        ReportUtil.addClassCallTime(653760234);
    }

    public StatReportRequest(String stat, int statType, String md5) {
        this.stat = stat;
        this.statType = statType;
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public int getStatType() {
        return statType;
    }

    @Override
    public Pack packRequest() {
        Pack pack = new Pack();
        // The body holds only the stat string.
        pack.putString(stat);
        return pack;
    }

    @Override
    public byte getCommandId() {
        return 15;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }
}
