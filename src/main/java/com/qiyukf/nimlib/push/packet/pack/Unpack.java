/*
 * Reads values in sequence from a little-endian ByteBuffer, with each pop moving the position
 * forward. Buffer underflow and bad length prefixes are turned into UnpackException. Byte blobs
 * and strings carry a varint length prefix, the same format PackHelper defines.
 */
package com.qiyukf.nimlib.push.packet.pack;

import com.qiyukf.nimlib.push.packet.marshal.Marshallable;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Unpack {
    protected ByteBuffer buffer;

    static {
        ReportUtil.addClassCallTime(-166531924);
    }

    public Unpack(byte[] arr, int offset, int length) {
        // wrap shares the array without copying, setting position to offset and limit to offset +
        // length, so reads start at offset.
        this.buffer = ByteBuffer.wrap(arr, offset, length);
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public Unpack(byte[] arr) {
        this(arr, 0, arr.length);
    }

    public Unpack(ByteBuffer buf) {
        // Reads the backing array over the buffer's current window; array() throws for buffers
        // that have no accessible array.
        this(buf.array(), buf.position(), buf.limit() - buf.position());
    }

    public Unpack() {
        // Leaves buffer null, and every read method dereferences it.
        this.buffer = null;
    }

    public ByteBuffer getBuffer() {
        // The duplicate shares the bytes but has its own position, so reading it does not move
        // this reader.
        return this.buffer.duplicate();
    }

    public byte[] popRaw(int n) {
        // Checking the length before allocating stops a corrupt prefix from creating a huge array.
        if (n < 0 || n > this.buffer.remaining()) {
            throw new UnpackException();
        }
        try {
            byte[] bytes = new byte[n];
            this.buffer.get(bytes);
            return bytes;
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public byte popByte() {
        try {
            return this.buffer.get();
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public byte[] popVarbin() {
        int len = this.popVarInt();
        return this.popRaw(len);
    }

    public String popString() {
        return this.popString("utf-8");
    }

    public String popString(String encoding) {
        try {
            byte[] bytes = this.popVarbin();
            return new String(bytes, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new UnpackException();
        }
    }

    public int popInt() {
        try {
            return this.buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public int popVarInt() {
        return PackHelper.popVarInt(this);
    }

    public long popLong() {
        try {
            return this.buffer.getLong();
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public String popLongAsString() {
        try {
            return String.valueOf(this.buffer.getLong());
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public short popShort() {
        try {
            return this.buffer.getShort();
        } catch (BufferUnderflowException e) {
            throw new UnpackException();
        }
    }

    public Marshallable popMarshallable(Marshallable m) {
        m.unmarshal(this);
        return m;
    }

    public boolean popBoolean() {
        // The byte is signed, so 1 to 127 read as true, while 0 and 0x80 to 0xFF read as false.
        return this.popByte() > 0;
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }

    public int length() {
        // Returns the number of bytes left to read.
        return this.buffer.limit() - this.buffer.position();
    }
}
