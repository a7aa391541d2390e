/*
 * Builds the logout packet for service 2, command 6. Its body is empty, so only the header ids
 * identify it.
 */
package com.qiyukf.nimlib.push.biz.request;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LogoutRequest extends Request {

    static {
        ReportUtil.addClassCallTime(-1967597314);
    }

    @Override
    public Pack packRequest() {
        return new Pack();
    }

    @Override
    public byte getCommandId() {
        return 6;
    }

    @Override
    public byte getServiceId() {
        return 2;
    }

}
