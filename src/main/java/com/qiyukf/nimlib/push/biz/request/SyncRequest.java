/*
 * Builds the sync packet for service 5, command 1. setTags must be called before packRequest,
 * because packRequest marshals the tags property as the entire body.
 */
package com.qiyukf.nimlib.push.biz.request;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SyncRequest extends Request {

    /**
     * Stays null until setTags is called.
     */
    private Property tags;

    static {
        ReportUtil.addClassCallTime(1573794061);
    }

    @Override
    public Pack packRequest() {
        return new Pack().putMarshallable(tags);
    }

    public void setTags(Property tags) {
        this.tags = tags;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public byte getServiceId() {
        return 5;
    }

}
