/*
 * Sends one int state to service 3, command 14. The state is set once in the constructor and makes
 * up the whole body.
 */
package com.qiyukf.nimlib.biz.request.sys;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UpdateUserStateRequest extends Request {
    private int state;

    static {
        ReportUtil.addClassCallTime(-1732368806);
    }

    public UpdateUserStateRequest(int state) {
        this.state = state;
    }

    @Override
    public Pack packRequest() {
        Pack pack = new Pack();
        pack.putInt(state);
        return pack;
    }

    @Override
    public byte getCommandId() {
        return 14;
    }

    @Override
    public byte getServiceId() {
        return 3;
    }
}
