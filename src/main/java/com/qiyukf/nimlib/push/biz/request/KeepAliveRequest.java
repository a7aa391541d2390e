/*
 * Builds the keep-alive packet for service 1, command 2. Its body is empty, so only the service
 * and command ids in the header identify it.
 */
package com.qiyukf.nimlib.push.biz.request;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class KeepAliveRequest extends Request {

    static {
        ReportUtil.addClassCallTime(2102788910);
    }

    @Override
    public Pack packRequest() {
        return new Pack();
    }

    @Override
    public byte getCommandId() {
        return 2;
    }

    @Override
    public byte getServiceId() {
        return 1;
    }

}
