/*
 * Sends one url string to service 6, command 4. The url is fixed in the constructor and makes up
 * the whole body.
 */
package com.qiyukf.nimlib.biz.request.misc;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UploadLogRequest extends Request {
    private String url;

    static {
        ReportUtil.addClassCallTime(215313673);
    }

    public UploadLogRequest(String url) {
        this.url = url;
    }

    @Override
    public Pack packRequest() {
        Pack pack = new Pack();
        pack.putString(url);
        return pack;
    }

    @Override
    public byte getCommandId() {
        return 4;
    }

    @Override
    public byte getServiceId() {
        return 6;
    }
}
