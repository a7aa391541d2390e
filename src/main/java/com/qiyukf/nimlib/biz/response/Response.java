/*
 * Base for decoded server packets. A subclass reads its own body in unpackBody, and this class
 * derives status from the shared header. Every header-based getter returns a default when the
 * header is null. hasBody is true on a 200 result code, or on any code when a subclass overrides
 * unpackOnError to return true.
 */
package com.qiyukf.nimlib.biz.response;

import com.qiyukf.nimlib.push.packet.PacketHeader;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class Response {

    public PacketHeader header;

    static {
        ReportUtil.addClassCallTime(-1734964343);
    }

    public static final class Raw {
        public PacketHeader header;
        public Unpack body;

        static {
            ReportUtil.addClassCallTime(200621165);
        }

        /**
         * Builds a raw packet that has only a header and no body. errorCode is set on the header
         * returned by duplicate(), not on the header passed in. Returns null when header is null.
         */
        public static Raw errorResponse(PacketHeader header, short errorCode) {
            if (header == null) {
                return null;
            }
            Raw raw = new Raw();
            raw.header = header.duplicate();
            raw.header.setResCode(errorCode);
            return raw;
        }
    }

    public byte commandid() {
        return this.header != null ? this.header.getCommandId() : (byte) 0;
    }

    public short serialid() {
        return this.header != null ? this.header.getSerialId() : (short) 0;
    }

    public PacketHeader getHeader() {
        return this.header;
    }

    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    public short getResCode() {
        // With no header this reports 500 rather than 0, so a missing header reads as a failure.
        return this.header != null ? this.header.getResCode() : (short) 500;
    }

    public boolean isSuccess() {
        return this.header != null && this.header.getResCode() == 200;
    }

    public boolean hasBody() {
        return unpackOnError() || isSuccess();
    }

    public boolean isOfflineMsg() {
        return this.header != null && this.header.getSerialId() == 0;
    }

    public boolean unpackOnError() {
        return false;
    }

    public abstract Unpack unpackBody(Unpack unpack) throws Exception;
}
