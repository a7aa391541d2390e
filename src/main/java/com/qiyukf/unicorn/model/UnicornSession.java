/*
 * Public-field holder for a session and its assigned staff member.
 */
package com.qiyukf.unicorn.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UnicornSession {
    public long id;
    public long staffId;
    public long groupId;

    public String staffName;
    public String staffAvatar;
    public String staffNimId;
    public int staffType;

    public String message;
    public int enableOperator;

    static {
        ReportUtil.addClassCallTime(565263533);
    }

    /**
     * Only the id is set here; every other field stays zero or null until assigned.
     */
    public UnicornSession(long id) {
        this.id = id;
    }
}
