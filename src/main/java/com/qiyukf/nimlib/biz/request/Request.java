/*
 * Base for every outgoing packet. A subclass supplies a service id and command id, which make up
 * the header, and packRequest, which writes the body. An attachment travels with the request so
 * that a response handler can find out what it was for, such as a Transaction.
 */
package com.qiyukf.nimlib.biz.request;

import com.qiyukf.nimlib.push.packet.PacketHeader;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;

public abstract class Request {
    private PacketHeader header;
    private Object attachment;

    static {
        ReportUtil.addClassCallTime(16369289);
    }

    public abstract byte getCommandId();

    public abstract byte getServiceId();

    public abstract Pack packRequest();

    public Object getAttachment() {
        return attachment;
    }

    public PacketHeader getPacketHeader() {
        // The header is built on first use and then cached, so the ids are read only once and must
        // not change afterwards.
        if (header == null) {
            header = new PacketHeader(getServiceId(), getCommandId());
        }
        return header;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    /**
     * Pairs a header with a body that has already been encoded into bytes.
     */
    public static class Raw {
        public PacketHeader header;
        public ByteBuffer body;

        static {
            ReportUtil.addClassCallTime(-901580947);
        }

        public Raw(PacketHeader header, ByteBuffer body) {
            this.header = header;
            this.body = body;
        }
    }
}
