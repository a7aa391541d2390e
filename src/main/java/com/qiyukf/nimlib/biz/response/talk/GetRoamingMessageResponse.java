/*
 * Decodes the service 7, command "6" reply into a list of Property records. unpackBody reads a
 * var-int count, then unpacks that many properties in order, and getMsgs hands the list back
 * afterwards.
 */
package com.qiyukf.nimlib.biz.response.talk;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.PackHelper;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

@ResponseID(service = 7, command = "6")
public class GetRoamingMessageResponse extends Response {
    private List<Property> msgs;

    static {
        ReportUtil.addClassCallTime(-1999414166);
    }

    @Override
    public Unpack unpackBody(Unpack in) throws Exception {
        int msgSize = in.popVarInt();
        // The count sizes the list up front. A count of 0 gives an empty list, but getMsgs returns
        // null before unpackBody runs.
        msgs = new ArrayList<>(msgSize);
        for (int i = 0; i < msgSize; i++) {
            msgs.add(PackHelper.unpackProperty(in));
        }

        return null;
    }

    public List<Property> getMsgs() {
        return msgs;
    }

}
