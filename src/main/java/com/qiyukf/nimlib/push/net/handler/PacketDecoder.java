/*
 * Turns incoming bytes into Response.Raw packets by handing the buffer, set to little-endian, to
 * the shared PackagePacker until it yields no packet or runs out of bytes. An UnpackException
 * discards the remaining bytes and closes the channel. When the channel goes inactive, the
 * unpacker is reset.
 */
package com.qiyukf.nimlib.push.net.handler;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.basesdk.net.socket.codec.ByteToMessageDecoder;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.push.net.PackagePacker;
import com.qiyukf.nimlib.push.packet.pack.UnpackException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class PacketDecoder extends ByteToMessageDecoder {

    private PackagePacker unpacker;

    static {
        ReportUtil.addClassCallTime(-1484329862);
    }

    public PacketDecoder(PackagePacker unpacker) {
        this.unpacker = unpacker;
    }

    private void onDecodeException(ByteBuffer buffer) {
        NimLog.i("netty", "on decode exception");
        ((Buffer) buffer).clear();
        ctx.channel().close();
    }

    @Override
    public void channelInactive() {
        super.channelInactive();
        // The unpacker is reset here so that a later connection starts from its reset state rather
        // than from this one's.
        unpacker.resetUnPacker();
    }

    @Override
    public void decode(ByteBuffer buffer, List<Object> out) throws Exception {
        // order() returns the same buffer, so the reassignment only fixes byte order for the
        // unpack calls.
        buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 0) {
            try {
                Response.Raw raw = unpacker.unpack(buffer);
                if (raw != null) {
                    out.add(raw);
                } else {
                    // A null result ends the loop and leaves the unread bytes in the buffer.
                    break;
                }
            } catch (UnpackException e) {
                e.printStackTrace();
                onDecodeException(buffer);
                break;
            }
        }
    }
}
