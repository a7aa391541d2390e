/*
 * Turns incoming ByteBuffers into decoded messages by accumulating bytes across reads and calling
 * the subclass's decode until it makes no progress. channelRead appends each buffer to the
 * cumulation, runs callDecode, and forwards every decoded object to the next handler, even when
 * decoding threw. Non-buffer messages pass through untouched. On channelInactive the leftover
 * bytes get a final pass via decodeLast before the inactive event is propagated.
 */
package com.qiyukf.basesdk.net.socket.codec;

import com.qiyukf.basesdk.net.socket.channel.ChannelHandlerContext;
import com.qiyukf.basesdk.net.socket.handler.BaseInboundHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现将ByteBuffer解码为Message实体的抽象类，解码结果会被逐个传递下去
 */
public abstract class ByteToMessageDecoder extends BaseInboundHandler {

    /**
     * Unread bytes kept between reads, in read mode (position is the next byte to decode, limit is
     * the end of data), or null when nothing is pending. The first buffer received is adopted
     * as-is, and later data is appended into its spare capacity.
     */
    private ByteBuffer cumulation;

    static {
        ReportUtil.addClassCallTime(-1448679701);
    }

    protected ByteToMessageDecoder() {

    }

    @Override
    public void channelRead(Object msg) {
        if (!(msg instanceof ByteBuffer)) {
            super.channelRead(msg);
            return;
        }

        ArrayList<Object> out = new ArrayList<>();
        try {
            ByteBuffer buffer = (ByteBuffer) msg;
            ((Buffer) buffer).flip();
            if (cumulation == null) {
                cumulation = buffer;
            } else {
                // Example: cumulation has capacity 1024, limit 1024 and position 1000, and a
                // 500-byte buffer arrives. There is no free tail, so it is rebuilt as 24 + 500 =
                // 524 bytes holding just the 24 undecoded bytes.
                if (cumulation.capacity() - cumulation.limit() < buffer.remaining()) {
                    expandCumulation(ctx, buffer.remaining());
                }
                // 追加数据后保留已解码的读取位置
                int position = cumulation.position();
                ((Buffer) cumulation).position(cumulation.limit()).limit(cumulation.capacity());
                cumulation.put(buffer);
                ((Buffer) cumulation).flip();
                ((Buffer) cumulation).position(position);
            }

            callDecode(cumulation, out);
        } catch (DecoderException e) {
            throw e;
        } catch (Throwable e) {
            throw new DecoderException(e);
        } finally {
            // Dropping a fully consumed cumulation lets the next read adopt its buffer directly.
            // This finally block also forwards messages decoded before an exception.
            if (cumulation != null && cumulation.remaining() <= 0) {
                cumulation = null;
            }

            int size = out.size();
            for (int i = 0; i < size; i++) {
                super.channelRead(out.get(i));
            }
        }
    }

    /**
     * Copies only the undecoded bytes (position to limit) into a new buffer sized for them plus
     * the incoming data. Already decoded bytes are discarded, and the result starts at position 0.
     */
    private void expandCumulation(ChannelHandlerContext ctx, int readable) {
        ByteBuffer buffer = cumulation;
        cumulation = ByteBuffer.allocate(buffer.remaining() + readable);
        cumulation.put(buffer);
        ((Buffer) cumulation).flip();
    }

    @Override
    public void channelReadComplete() {
        super.channelReadComplete();
    }

    @Override
    public void channelInactive() {
        ArrayList<Object> out = new ArrayList<>();
        try {
            if (cumulation != null) {
                callDecode(cumulation, out);
                decodeLast(cumulation, out);
            } else {
                // With nothing buffered, decodeLast still runs once on an empty buffer.
                decodeLast(ByteBuffer.allocate(0), out);
            }
        } catch (DecoderException e) {
            throw e;
        } catch (Exception e) {
            throw new DecoderException(e);
        } finally {
            if (cumulation != null) {
                cumulation = null;
            }

            int size = out.size();
            for (int i = 0; i < size; i++) {
                super.channelRead(out.get(i));
            }

            super.channelInactive();
        }
    }

    /**
     * Loops while input remains. A pass that emits a message without consuming bytes throws a
     * DecoderException, which prevents an endless loop. A pass that consumes bytes but emits
     * nothing loops again, and a pass that does neither stops to wait for more data.
     */
    protected void callDecode(ByteBuffer in, List<Object> out) {
        try {
            while (in.remaining() > 0) {
                int outSize = out.size();
                int oldInputLength = in.remaining();
                decode(in, out);

                if (outSize != out.size()) {
                    if (oldInputLength == in.remaining()) {
                        throw new DecoderException(getClass().getSimpleName() + ".decode() did not read anything but decoded a message.");
                    }
                    continue;
                }

                if (oldInputLength == in.remaining()) {
                    break;
                }
            }
        } catch (DecoderException e) {
            throw e;
        } catch (Throwable e) {
            throw new DecoderException(e);
        }
    }

    protected void decodeLast(ByteBuffer in, List<Object> out) throws Exception {
        decode(in, out);
    }

    public abstract void decode(ByteBuffer in, List<Object> out) throws Exception;

}
