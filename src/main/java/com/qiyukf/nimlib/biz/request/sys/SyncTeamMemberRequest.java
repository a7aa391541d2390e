/*
 * Sends each tid with its timetag to service 5, command 2. The body is a varint entry count, then
 * for each entry the tid through putStringAsLong and the timetag as a long. Entries are written in
 * the map's iteration order.
 */
package com.qiyukf.nimlib.biz.request.sys;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class SyncTeamMemberRequest extends Request {
    private Map<String, Long> tid2Timetags;

    static {
        ReportUtil.addClassCallTime(-204919403);
    }

    public SyncTeamMemberRequest(Map<String, Long> tid2Timetags) {
        this.tid2Timetags = tid2Timetags;
    }

    @Override
    public Pack packRequest() {
        Pack pack = new Pack();
        // The count is taken from the same map that the loop walks, so it matches the number of
        // entries written.
        pack.putVarInt(tid2Timetags.size());
        for (Map.Entry<String, Long> element : tid2Timetags.entrySet()) {
            pack.putStringAsLong(element.getKey());
            pack.putLong(element.getValue());
        }
        return pack;
    }

    @Override
    public byte getCommandId() {
        return 2;
    }

    @Override
    public byte getServiceId() {
        return 5;
    }
}
