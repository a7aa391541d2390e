/*
 * Decodes service 4 replies for commands 4, 9, 100 and 101 into a list of Property messages sorted
 * ascending by the long at key 7. The body is a variable-length count followed by that many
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

@ResponseID(service = 4,
        command = {
                "4",
                "9",
                "100",
                "101"
        })
public class SyncUnreadMsgResponse extends Response {
    private List<Property> msgs;

    static {
        ReportUtil.addClassCallTime(493767450);
    }

    public List<Property> getMsgs() {
        return msgs;
    }

    @Override
    public Unpack unpackBody(Unpack unpack) throws Exception {
        int len = unpack.popVarInt();
        msgs = new ArrayList<>(len);
        for (int i = 0; i < len; ++i) {
            msgs.add(PackHelper.unpackProperty(unpack));
        }

        // Sorting finishes before unpackBody returns, so getMsgs after unpacking gives key-7
        // order, not the order the messages were decoded in.
        sort(msgs);

        return null;
    }

    private void sort(List<Property> msgs) {
        Collections.sort(msgs, new Comparator<Property>() {
            @Override
            public int compare(Property o1, Property o2) {
                // The difference is reduced to its sign. For keys 10 and 4, diff is 6 and the
                // result is 1. Equal keys return 0 and keep their decoded order, since
                // Collections.sort is stable.
                long diff = o1.getLong(7) - o2.getLong(7);
                return diff == 0 ? 0 : diff > 0 ? 1 : -1;
            }
        });
    }
}
