/*
 * Decodes the handshake reply, which ResponseID maps to service 1, command 1. unpackBody reads the
 * fields in wire order: an int version, a variable-length public key, then a long crc.
 */
package com.qiyukf.nimlib.push.biz.response;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ResponseID(command = "1", service = 1)
public class HandshakeResponse extends Response {

    private long crc;
    private byte[] publicKey;
    private int version;

    static {
        ReportUtil.addClassCallTime(1412814737);
    }

    public long getCrc() {
        return crc;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public Unpack unpackBody(Unpack u) throws Exception {
        // The pops must follow the sender's field order; reordering them would misread every field
        // after the first.
        version = u.popInt();
        publicKey = u.popVarbin();
        crc = u.popLong();
        return null;
    }

}
