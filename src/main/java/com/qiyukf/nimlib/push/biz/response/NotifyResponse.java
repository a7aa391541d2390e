/*
 * Unwraps a service 4 notification that carries another packet inside it. unpackBody reads a long
 * notify id, then an inner header, and overwrites that header's serial id based on the outer
 * command. It returns a new Unpack holding the re-marshalled inner header followed by the
 * remaining body, so that content can be decoded like a standalone packet.
 */
package com.qiyukf.nimlib.push.biz.response;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.PacketHeader;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ResponseID(command = {"1", "2"}, service = 4)
public class NotifyResponse extends Response {

    private long notifyId;
    private PacketHeader header2;

    static {
        ReportUtil.addClassCallTime(609599249);
    }

    public PacketHeader getHeader2() {
        return header2;
    }

    public long getNotifyId() {
        return notifyId;
    }

    @Override
    public Unpack unpackBody(Unpack body) throws Exception {
        notifyId = body.popLong();
        header2 = new PacketHeader();
        header2.unmarshal(body);
        // header is the outer packet's header. Outer command 2 gives the inner packet serial 0,
        // and any other command, such as 1, gives serial 1.
        if (header.getCommandId() == (byte) 0x02) {
            header2.setSerialId((short) 0);
        } else {
            header2.setSerialId((short) 1);
        }

        NimLog.core("packet in notify: " + header2);
        // The header is written after its serial is changed, so the rebuilt stream starts with the
        // updated header.
        Pack p = new Pack();
        p.putMarshallable(header2);
        p.putBuffer(body.getBuffer());
        return new Unpack(p.getBuffer());
    }

}
