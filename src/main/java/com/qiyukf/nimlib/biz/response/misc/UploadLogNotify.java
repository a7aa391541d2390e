/*
 * Binds service 6, command "3" to a Response subclass. Its unpackBody reads no fields from the
 * incoming body and returns null, so this notify keeps no body data of its own.
 */
package com.qiyukf.nimlib.biz.response.misc;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ResponseID(service = 6, command = "3")
public class UploadLogNotify extends Response {
    static {
        ReportUtil.addClassCallTime(-2117157231);
    }

    @Override
    public Unpack unpackBody(Unpack in) throws Exception {
        return null;
    }
}
