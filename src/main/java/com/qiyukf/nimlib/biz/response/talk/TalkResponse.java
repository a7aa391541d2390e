/*
 * Decodes the service 7, command "1" reply body into a single Property with
 * PackHelper.unpackProperty and exposes it through getMsgInfo. getMsgInfo returns null until
 * unpackBody has run.
 */
package com.qiyukf.nimlib.biz.response.talk;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.PackHelper;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ResponseID(service = 7, command = "1")
public class TalkResponse extends Response {
    private Property msgInfo;

    static {
        ReportUtil.addClassCallTime(1394836360);
    }

    @Override
    public Unpack unpackBody(Unpack in) throws Exception {
        msgInfo = PackHelper.unpackProperty(in);
        // Returns null rather than the Unpack, as each unpackBody in these response classes does.
        return null;
    }

    public Property getMsgInfo() {
        return msgInfo;
    }
}
