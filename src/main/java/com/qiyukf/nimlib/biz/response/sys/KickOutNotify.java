/*
 * Decodes the service 2, command 5 packet, whose body is two ints read in order as clientType and
 * then reason. Both stay 0 until unpackBody runs.
 */
package com.qiyukf.nimlib.biz.response.sys;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ResponseID(service = 2, command = "5")
public class KickOutNotify extends Response {
    private int clientType;
    private int reason;

    static {
        ReportUtil.addClassCallTime(1898813063);
    }

    public int getClientType() {
        return clientType;
    }

    public int getReason() {
        return reason;
    }

    @Override
    public Unpack unpackBody(Unpack unpack) throws Exception {
        // The read order follows the body layout; swapping these two pops would exchange the
        // values.
        clientType = unpack.popInt();
        reason = unpack.popInt();
        return null;
    }
}
