/*
 * Sends one message id to service 4, command 3. The body is msgId as a long followed by a
 * PacketHeader set through setHeader. This header field is separate from the base class header,
 * which getPacketHeader builds from this request's own ids.
 */
package com.qiyukf.nimlib.biz.request.notify;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.PacketHeader;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MarkReadRequest extends Request {
    private long msgId;
    private PacketHeader header;

    static {
        ReportUtil.addClassCallTime(-57159476);
    }

    @Override
    public Pack packRequest() {
        Pack pack = new Pack();
        pack.putLong(msgId);
        // Writes the header passed to setHeader, not the header of this packet.
        pack.putMarshallable(header);
        return pack;
    }

    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public byte getCommandId() {
        return 3;
    }

    @Override
    public byte getServiceId() {
        return 4;
    }
}
