/*
 * Decodes service 7 notifications with command "2" or "101" into one Property using
 * PackHelper.unpackProperty. The result is held in msg for getMsg, and subclasses such as
 * SystemMsgNotify inherit this decoding.
 */
package com.qiyukf.nimlib.biz.response.talk;

import com.qiyukf.nimlib.biz.response.Response;
import com.qiyukf.nimlib.biz.response.ResponseID;
import com.qiyukf.nimlib.push.packet.marshal.Property;
import com.qiyukf.nimlib.push.packet.pack.PackHelper;
import com.qiyukf.nimlib.push.packet.pack.Unpack;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ResponseID(service = 7, command = {"2", "101"})
public class TalkNotify extends Response {
    private Property msg;

    static {
        ReportUtil.addClassCallTime(1384459344);
    }

    @Override
    public Unpack unpackBody(Unpack in) throws Exception {
        msg = PackHelper.unpackProperty(in);
        return null;
    }

    public Property getMsg() {
        return msg;
    }

    // Replaces the decoded message. A later unpackBody call overwrites whatever was set here.
    public void setMsg(Property msg) {
        this.msg = msg;
    }
}
