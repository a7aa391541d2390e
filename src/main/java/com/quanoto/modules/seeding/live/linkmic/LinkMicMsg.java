/*
 * Serializable link-mic message with public fields: title and description text, room and entry
 * ids, nickname, profile photo, raise-hand type, on-mic total and other int values.
 */
package com.quanoto.modules.seeding.live.linkmic;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LinkMicMsg implements Serializable {

    /**
     * Fixed serialVersionUID keeps previously serialized instances readable while it stays
     * unchanged.
     */
    private static final long serialVersionUID = -8451688451705715150L;

    public String title;

    public String desc;

    public long roomId;

    public String micEntryId;

    public int blackCard;

    public String nickName;

    public String profilePhoto;

    public int raiseHandType;

    public int onMicTotal;

    public int hustler;

    static {
        ReportUtil.addClassCallTime(2127051492);
    }
}
