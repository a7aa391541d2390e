// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): one entry of the staff-group menu
// (a group or a staff member) that StaffGroupAttachment reads from its "entries".
package com.qiyukf.unicorn.model;

import java.io.Serializable;

public class ConsultCategory implements Serializable {
    public int type;
    public long id;
    public String label;
    public long entryId;
    private long groupId;
    private long staffId;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getStaffId() {
        return staffId;
    }

    public void setStaffId(long staffId) {
        this.staffId = staffId;
    }
}
