/*
 * Sends a batch of ids to service 4, command 5. The body holds the sid byte, then the cid byte,
 * then a varint count, then each id as a long in list order. idList must be set before packing,
 * since its size is read without a null check.
 */
package com.qiyukf.nimlib.biz.request.notify;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class BatchMarkReadRequest extends Request {
    private byte sid;
    private byte cid;
    private List<Long> idList;

    static {
        ReportUtil.addClassCallTime(80110258);
    }

    @Override
    public Pack packRequest() {
        Pack pack = new Pack();
        pack.putByte(sid);
        pack.putByte(cid);
        // The count comes first so the receiver knows how many longs follow. For example, ids [10,
        // 11] give varint 2 and then two longs. Duplicate ids are written as given.
        pack.putVarInt(idList.size());
        for (Long id : idList) {
            pack.putLong(id);
        }
        return pack;
    }

    public void setCid(byte cid) {
        this.cid = cid;
    }

    public void setIdList(List<Long> idList) {
        this.idList = idList;
    }

    public void setSid(byte sid) {
        this.sid = sid;
    }

    @Override
    public byte getCommandId() {
        return 5;
    }

    @Override
    public byte getServiceId() {
        return 4;
    }
}
