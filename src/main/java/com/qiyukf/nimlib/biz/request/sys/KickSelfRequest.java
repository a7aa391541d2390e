/*
 * Sends a list of device ids to service 2, command 8. The constructor puts one id in the list.
 * Because the field is public, more ids can be added before packRequest. PackHelper.packCollection
 * writes the whole list as the body.
 */
package com.qiyukf.nimlib.biz.request.sys;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.push.packet.pack.PackHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class KickSelfRequest extends Request {
    public List<String> deviceIdList;

    static {
        ReportUtil.addClassCallTime(-901484235);
    }

    public KickSelfRequest(String deviceId) {
        deviceIdList = new ArrayList<>(1);
        deviceIdList.add(deviceId);
    }

    @Override
    public Pack packRequest() {
        Pack pack = new Pack();
        PackHelper.packCollection(pack, deviceIdList);
        return pack;
    }

    @Override
    public byte getCommandId() {
        return 8;
    }

    @Override
    public byte getServiceId() {
        return 2;
    }
}
