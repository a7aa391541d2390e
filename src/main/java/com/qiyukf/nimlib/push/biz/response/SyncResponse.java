/*
 * Decodes the sync reply for service 5, command 1. The body holds a single long time tag, which
 * unpackBody reads and getTimetag exposes.
 */
package com.qiyukf.nimlib.push.biz.response;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ResponseID(command = "1", service = 5)
public class SyncResponse extends Response {

    private long timetag;

    static {
        ReportUtil.addClassCallTime(-861815261);
    }

    public long getTimetag() {
        return timetag;
    }

    @Override
    public Unpack unpackBody(Unpack body) throws Exception {
        timetag = body.popLong();
        return null;
    }

}
