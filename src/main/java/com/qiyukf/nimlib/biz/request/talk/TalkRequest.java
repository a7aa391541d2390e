/*
 * Builds an outgoing request whose whole body is one marshalled Property, routed to service 7 with
 * command 1. Call setMsg before packRequest so the property is present when the body is written.
 */
package com.qiyukf.nimlib.biz.request.talk;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TalkRequest extends Request {
    private Property msg;

    static {
        ReportUtil.addClassCallTime(928470118);
    }

    @Override
    public Pack packRequest() {
        return new Pack().putMarshallable(this.msg);
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public byte getServiceId() {
        return 7;
    }

    public Property getMsg() {
        return msg;
    }

    public void setMsg(Property msg) {
        this.msg = msg;
    }
}
