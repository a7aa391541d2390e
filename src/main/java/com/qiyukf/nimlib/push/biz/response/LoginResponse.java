/*
 * Decodes the login reply for service 2, command 2. unpackBody first reads an info property, then
 * an optional list of online clients. Each client arrives as one property and is converted through
 * OnlineClientImpl.fromProperty.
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

@ResponseID(command = "2", service = 2)
public class LoginResponse extends Response {

    private Property info;
    private ArrayList<OnlineClientImpl> clients;

    static {
        ReportUtil.addClassCallTime(1055112579);
    }

    public ArrayList<OnlineClientImpl> getClients() {
        return clients;
    }

    public Property getInfo() {
        return info;
    }

    @Override
    public Unpack unpackBody(Unpack body) throws Exception {
        info = PackHelper.unpackProperty(body);
        // The client list is optional. When no bytes remain after info, clients stays null rather
        // than becoming an empty list.
        if (body.length() > 0) {
            int num = body.popVarInt();
            // A count of zero or less also leaves clients null, so callers of getClients must
            // handle null.
            if (num > 0) {
                // The list is presized to the count, for example 3 for three clients.
                clients = new ArrayList<>(num);
                for (int i = 0; i < num; ++i) {
                    Property prop = PackHelper.unpackProperty(body);
                    clients.add(OnlineClientImpl.fromProperty(prop));
                }
            }
        }
        return null;
    }

}
