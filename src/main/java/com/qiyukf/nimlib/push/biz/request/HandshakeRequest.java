/*
 * Builds the handshake packet for service 1, command 1. packRequest writes the version int first
 * and then the data bytes through putRaw, in that order.
 */
package com.qiyukf.nimlib.push.biz.request;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HandshakeRequest extends Request {

    private int version;
    private byte[] data;

    static {
        ReportUtil.addClassCallTime(1606270111);
    }

    public HandshakeRequest(int version, byte[] data) {
        this.version = version;
        this.data = data;
    }

    @Override
    public Pack packRequest() {
        Pack p = new Pack();
        p.putInt(version);
        p.putRaw(data);
        return p;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public byte getServiceId() {
        return 1;
    }

}
