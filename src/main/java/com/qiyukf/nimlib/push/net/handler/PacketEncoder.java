/*
 * Turns outgoing messages into bytes through the shared PackagePacker. A Request is serialized
 * with packRequest and paired with its header, while a PacketData supplies its stored header and
 * body. Each becomes a Request.Raw before packing.
 */
package com.qiyukf.nimlib.push.net.handler;

import com.qiyukf.basesdk.net.socket.codec.EncoderException;
import com.qiyukf.basesdk.net.socket.codec.MessageToByteEncoder;
import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.ipc.model.PacketData;
import com.qiyukf.nimlib.push.net.PackagePacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;

public class PacketEncoder extends MessageToByteEncoder<Object> {

    public PackagePacker packer;

    static {
        ReportUtil.addClassCallTime(-339163822);
    }

    public PacketEncoder(PackagePacker packer) {
        // Passing Object.class accepts every message type, so encode alone decides which types are
        // supported.
        super(Object.class);
        this.packer = packer;
    }

    @Override
    public ByteBuffer encode(Object msg) throws Exception {
        if (msg instanceof Request) {
            Request request = (Request) msg;
            return packer.pack(
                new Request.Raw(request.getPacketHeader(), request.packRequest().getBuffer())).getBuffer();
        } else if (msg instanceof PacketData) {
            PacketData raw = (PacketData) msg;
            return packer.pack(
                new Request.Raw(raw.getHeader(), raw.getBody())).getBuffer();
        } else {
            // Any type other than these two fails encoding instead of being dropped.
            throw new EncoderException("unsupport request type: " + msg.getClass().getName());
        }
    }
}
