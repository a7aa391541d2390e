/*
 * Turns a stream of incoming ByteBuffers into decoded messages for later inbound handlers.
 * channelRead appends each buffer to a cumulation buffer, and callDecode has the subclass's decode
 * take whole messages off it. The results are forwarded one by one, and leftover bytes wait for
 * the next read. On channelInactive the remainder gets one last decodeLast and is then dropped;
 * failures surface as DecoderException.
 */
package com.qiyukf.nimlib.net.socket.codec;

import com.qiyukf.nimlib.net.socket.channel.ChannelHandlerContext;
import com.qiyukf.nimlib.net.socket.handler.BaseInboundHandler;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class ByteToMessageDecoder extends BaseInboundHandler {

    /**
     * Unread bytes carried between reads, kept in read mode (position is the next unread byte,
     * limit the end of data); null when nothing is pending.
     */
    private ByteBuffer cumulation;

    protected ByteToMessageDecoder() {
    }

    private void expandCumulation(ChannelHandlerContext ctx, int newDataLen) {
        ByteBuffer oldCumulation = cumulation;
        cumulation = ByteBuffer.allocate(oldCumulation.remaining() + newDataLen);
        cumulation.put(oldCumulation);
        ((Buffer) cumulation).flip();
    }

    protected void callDecode(ByteBuffer input, List<Object> out) {
        try {
            // Each pass compares output size and remaining input before and after decode: consumed
            // bytes loop again, with or without a message, while no progress stops and leaves the
            // rest for later data.
            while (input.remaining() > 0) {
                int outSize = out.size();
                int remaining = input.remaining();
                decode(input, out);

                if (outSize != out.size()) {
                    // A message produced without consuming input would repeat forever, so it
                    // counts as a decoder fault.
                    if (remaining == input.remaining()) {
                        throw new DecoderException(getClass().getSimpleName()
                                + ".decode() did not read anything but decoded a message.");
                    } else {
                        continue;
                    }
                }

                if (remaining == input.remaining()) {
                    break;
                }
            }
        } catch (DecoderException e) {
            throw e;
        } catch (Throwable cause) {
            throw new DecoderException(cause);
        }
    }

    @Override
    public void channelInactive() {
        List<Object> out = new ArrayList<>();
        try {
            if (cumulation != null) {
                callDecode(cumulation, out);
                decodeLast(cumulation, out);
            } else {
                decodeLast(ByteBuffer.allocate(0), out);
            }
        } catch (DecoderException e) {
            throw e;
        } catch (Exception e) {
            throw new DecoderException(e);
        } finally {
            // Runs even if decoding threw: pending bytes are discarded, decoded messages are still
            // passed on, and only then is inactive forwarded.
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

    @Override
    public void channelRead(Object msg) {
        if (msg instanceof ByteBuffer) {
            List<Object> out = new ArrayList<>();
            try {
                ByteBuffer data = (ByteBuffer) msg;
                ((Buffer) data).flip();
                if (cumulation == null) {
                    cumulation = data;
                } else {
                    // New bytes go only into the free space after limit. If it is too small, the
                    // unread part moves into a buffer sized for both. For example, 4 unread bytes
                    // plus 8 new gives capacity 12, then limit 12 and position 0 after the put.
                    if (cumulation.capacity() - cumulation.limit() < data.remaining()) {
                        expandCumulation(ctx, data.remaining());
                    }
                    int readPos = cumulation.position();
                    ((Buffer) cumulation).position(cumulation.limit()).limit(cumulation.capacity());
                    cumulation.put(data);
                    ((Buffer) cumulation).limit(cumulation.position()).position(readPos);
                }
                callDecode(cumulation, out);
            } catch (DecoderException e) {
                throw e;
            } catch (Throwable cause) {
                throw new DecoderException(cause);
            } finally {
                // A fully consumed cumulation is dropped so the next read starts from its own
                // buffer; messages decoded before an exception are still forwarded.
                if (cumulation != null && cumulation.remaining() <= 0) {
                    cumulation = null;
                }
                int size = out.size();
                for (int i = 0; i < size; i++) {
                    super.channelRead(out.get(i));
                }
            }
        } else {
            super.channelRead(msg);
        }
    }

    @Override
    public void channelReadComplete() {
        super.channelReadComplete();
    }

    /**
     * Implementations add one message per consumed chunk, or return without reading when too
     * little data is present.
     */
    public abstract void decode(ByteBuffer in, List<Object> out) throws Exception;

    protected void decodeLast(ByteBuffer in, List<Object> out) throws Exception {
        decode(in, out);
    }
}
