/*
 * Decodes service 4 replies for commands 6 and 101 into a list of Property messages, then sorts
 * them ascending by the long at key 0. The body is a variable-length count followed by that many
 * properties.
 */
package com.qiyukf.nimlib.biz.response.notify;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.PackHelper;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@ResponseID(service = 4, command = {"6", "101"})
public class SyncSystemMessageResponse extends Response {
    private List<Property> msgs;

    static {
        ReportUtil.addClassCallTime(1118442272);
    }

    public List<Property> getMsgs() {
        return msgs;
    }

    @Override
    public Unpack unpackBody(Unpack unpack) throws Exception {
        int len = unpack.popVarInt();
        // The decoded count presizes the list; a count of 0 gives an empty list that the sort
        // leaves unchanged.
        msgs = new ArrayList<>(len);
        for (int i = 0; i < len; ++i) {
            msgs.add(PackHelper.unpackProperty(unpack));
        }

        sort(msgs);

        return null;
    }

    private void sort(List<Property> msgs) {
        Collections.sort(msgs, new Comparator<Property>() {
            @Override
            public int compare(Property o1, Property o2) {
                long cpm1 = o1.getLong(0);
                long cpm2 = o2.getLong(0);
                // Returns only the sign rather than the difference cast to int, which could lose
                // the sign. For example, keys 5 and 3 give 1, and keys 3 and 5 give -1. Equal keys
                // keep their decoded order because Collections.sort is stable.
                return cpm1 == cpm2 ? 0 : cpm1 - cpm2 > 0 ? 1 : -1;
            }
        });
    }
}
