// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.event.entry;

import java.io.Serializable;

/** How a request for a staff member ended: code 200 connected; staff type 0 a person, 1 the robot. */
public class ConnectionStaffResultEntry implements Serializable {
    private int code;
    private int staffType;
    private long staffId;
    private String staffName;
    private String staffIconUrl;
    private long groupId;
    private String vipStaffid;
    private String VIPStaffAvatarUrl;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public int getStaffType() { return staffType; }
    public void setStaffType(int staffType) { this.staffType = staffType; }
    public long getStaffId() { return staffId; }
    public void setStaffId(long staffId) { this.staffId = staffId; }
    public String getStaffName() { return staffName; }
    public void setStaffName(String staffName) { this.staffName = staffName; }
    public String getStaffIconUrl() { return staffIconUrl; }
    public void setStaffIconUrl(String staffIconUrl) { this.staffIconUrl = staffIconUrl; }
    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public String getVipStaffid() { return vipStaffid; }
    public void setVipStaffid(String vipStaffid) { this.vipStaffid = vipStaffid; }
    public String getVIPStaffAvatarUrl() { return VIPStaffAvatarUrl; }
    public void setVIPStaffAvatarUrl(String url) { this.VIPStaffAvatarUrl = url; }
}
