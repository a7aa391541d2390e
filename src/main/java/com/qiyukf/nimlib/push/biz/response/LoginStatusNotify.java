/*
 * Decodes a login-status notification for service 2, command 7. It reads a type byte, then a count
 * followed by that many client properties, each converted through OnlineClientImpl.fromProperty.
 */
package com.qiyukf.nimlib.push.biz.response;

import com.qiyukf.nimlib.biz.OnlineClientImpl;
import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.PackHelper;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

@ResponseID(command = "7", service = 2)
public class LoginStatusNotify extends Response {

    private byte type;
    private ArrayList<OnlineClientImpl> clients;

    static {
        ReportUtil.addClassCallTime(-1571205603);
    }

    public ArrayList<OnlineClientImpl> getClients() {
        return clients;
    }

    public byte getType() {
        return type;
    }

    @Override
    public Unpack unpackBody(Unpack body) throws Exception {
        type = body.popByte();
        // Here the count is always read and the list always created, unlike in LoginResponse. A
        // count of 0 therefore yields an empty list, never null. A negative count makes the
        // ArrayList constructor throw IllegalArgumentException.
        int cnt = body.popVarInt();
        clients = new ArrayList<>(cnt);
        for (int i = 0; i < cnt; ++i) {
            Property prop = PackHelper.unpackProperty(body);
            clients.add(OnlineClientImpl.fromProperty(prop));
        }
        return null;
    }

}
