/*
 * Asks service 6, command 1 for a number of items, and the count is the only thing in the body.
 * The count stays 0 if setCount is not called before packRequest.
 */
package com.qiyukf.nimlib.biz.request.misc;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetNosTokenRequest extends Request {
    private int count;

    static {
        ReportUtil.addClassCallTime(-181866929);
    }

    @Override
    public Pack packRequest() {
        Pack pack = new Pack();
        pack.putInt(count);
        return pack;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }
}
