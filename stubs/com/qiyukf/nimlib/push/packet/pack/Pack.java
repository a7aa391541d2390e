// Stand-in for the packer of the Qiyu/NIM IM SDK's binary protocol (com.qiyukf.nimlib.push.packet):
// the writing side of the tree's Unpack, in the same little-endian layout (strings and byte
// arrays as a varint length, then the bytes).
package com.qiyukf.nimlib.push.packet.pack;

import com.qiyukf.nimlib.push.packet.marshal.Marshallable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class Pack {
    private ByteBuffer buffer;

    public Pack() {
        this(BufferManager.allocate());
    }

    private Pack(ByteBuffer buffer) {
        this.buffer = buffer;
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /** What is written so far, from position 0 up to its size. */
    public ByteBuffer getBuffer() {
        ByteBuffer out = buffer.duplicate();
        out.flip();
        out.order(ByteOrder.LITTLE_ENDIAN);
        return out;
    }

    public int size() {
        return buffer.position();
    }

    private void ensure(int more) {
        if (buffer.remaining() >= more) {
            return;
        }
        ByteBuffer bigger = BufferManager.allocate(Math.max(buffer.capacity() * 2, buffer.position() + more));
        bigger.order(ByteOrder.LITTLE_ENDIAN);
        buffer.flip();
        bigger.put(buffer);
        BufferManager.disponse(buffer);
        buffer = bigger;
    }

    public Pack putRaw(byte[] bytes) {
        if (bytes != null) {
            ensure(bytes.length);
            buffer.put(bytes);
        }
        return this;
    }

    public Pack putBuffer(ByteBuffer bytes) {
        ensure(bytes.remaining());
        buffer.put(bytes);
        return this;
    }

    public Pack putByte(byte b) {
        ensure(1);
        buffer.put(b);
        return this;
    }

    public Pack putBoolean(boolean b) {
        return putByte((byte) (b ? 1 : 0));
    }

    public Pack putShort(short s) {
        ensure(2);
        buffer.putShort(s);
        return this;
    }

    public Pack putInt(int i) {
        ensure(4);
        buffer.putInt(i);
        return this;
    }

    public Pack putLong(long l) {
        ensure(8);
        buffer.putLong(l);
        return this;
    }

    /** A decimal number given as text, written as a long. */
    public Pack putStringAsLong(String s) {
        return putLong(Long.parseLong(s));
    }

    public Pack putVarInt(int i) {
        return putRaw(PackHelper.lengthToBytes(i));
    }

    /** The length as a varint, then the bytes; null is written as no bytes. */
    public Pack putVarbin(byte[] bytes) {
        if (bytes == null) {
            return putVarInt(0);
        }
        putVarInt(bytes.length);
        return putRaw(bytes);
    }

    /** UTF-8, as putVarbin; null is written as the empty string. */
    public Pack putString(String s) {
        return putVarbin(s == null ? null : s.getBytes(StandardCharsets.UTF_8));
    }

    public Pack putMarshallable(Marshallable m) {
        if (m != null) {
            m.marshal(this);
        }
        return this;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
