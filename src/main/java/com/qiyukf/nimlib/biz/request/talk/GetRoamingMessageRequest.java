/*
 * Describes a history query for one conversation. The constructor fixes every parameter, the
 * routing getters choose service and command from the session type, and packRequest writes the
 * fields in a fixed order. Team sessions go to service 8 with command 23; every other session type
 * goes to service 7 with command 6.
 */
package com.qiyukf.nimlib.biz.request.talk;

import com.qiyukf.nimlib.biz.request.Request;
import com.qiyukf.nimlib.push.packet.pack.Pack;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GetRoamingMessageRequest extends Request {
    private String account;
    private SessionTypeEnum sessionType;
    private long fromTime;
    private long endTime;
    private long anchorId;
    private int limit;
    private boolean reverse;
    private boolean persist;

    static {
        ReportUtil.addClassCallTime(-1930340344);
    }

    public GetRoamingMessageRequest(String account, SessionTypeEnum sessionType, long fromTime, long endTime, long anchorId, int limit, boolean reverse, boolean persist) {
        this.account = account;
        this.sessionType = sessionType;
        this.fromTime = fromTime;
        this.endTime = endTime;
        this.anchorId = anchorId;
        this.limit = limit;
        this.reverse = reverse;
        this.persist = persist;
    }

    /**
     * This flag is not written by packRequest; it is only exposed through this getter.
     */
    public boolean persist() {
        return this.persist;
    }

    @Override
    public byte getCommandId() {
        return this.sessionType == SessionTypeEnum.Team ? (byte) 23 : (byte) 6;
    }

    @Override
    public byte getServiceId() {
        return this.sessionType == SessionTypeEnum.Team ? (byte) 8 : (byte) 7;
    }

    @Override // com.qiyukf.nimlib.biz.request.Request
    public Pack packRequest() {
        Pack pack = new Pack();
        // team ids are sent as numbers, other accounts as strings
        if (this.sessionType == SessionTypeEnum.Team) {
            pack.putStringAsLong(this.account);
        } else {
            pack.putString(this.account);
        }
        // These writes follow the account in exactly this sequence: start time, end time, anchor
        // id, limit, reverse flag. Reordering them changes the byte layout of the body.
        pack.putLong(this.fromTime);
        pack.putLong(this.endTime);
        pack.putLong(this.anchorId);
        pack.putInt(this.limit);
        pack.putBoolean(this.reverse);
        return pack;
    }
}
