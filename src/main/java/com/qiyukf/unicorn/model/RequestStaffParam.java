/*
 * Holds the options for asking to be assigned a service staff member: a reception group, a
 * specific staff id, a robot id, two routing flags and a question type id. Callers fill it field
 * by field through the setters, since there is no constructor taking values. Two objects with the
 * same settings count as equal.
 */
package com.qiyukf.unicorn.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RequestStaffParam {

    private long groupId;
    private long staffId;
    private long robotId;
    private boolean robotFirst;
    private boolean humanOnly;
    private long qtype;

    static {
        ReportUtil.addClassCallTime(-2144511667);
    }

    /**
     * 仅 Java 层对象内容比较
     *
     * @param o 比较对象
     * @return 对象相等返回 true, 否则返回 false
     */
    @Override
    public boolean equals(Object o) {
        // The instanceof test comes first, so null or an object of another type returns false
        // before any cast. All six fields must match exactly.
        return ((o instanceof RequestStaffParam) && staffId == ((RequestStaffParam) o).staffId &&
                groupId == ((RequestStaffParam) o).groupId && robotId == ((RequestStaffParam) o).robotId &&
                humanOnly == ((RequestStaffParam) o).humanOnly && robotFirst == ((RequestStaffParam) o).robotFirst && qtype == ((RequestStaffParam) o).qtype);
    }

    /**
     * 设置接待组id
     * @param groupId
     */
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * 是否只分配人工客服
     * @param humanOnly
     */
    public void setHumanOnly(boolean humanOnly) {
        this.humanOnly = humanOnly;
    }

    /**
     * 设置问题类型id
     * @param qtype
     */
    public void setQtype(long qtype) {
        this.qtype = qtype;
    }

    /**
     * 是否优先分机器人客服
     * @param robotFirst
     */
    public void setRobotFirst(boolean robotFirst) {
        this.robotFirst = robotFirst;
    }

    /**
     * 设置机器人id
     * @param robotId
     */
    public void setRobotId(long robotId) {
        this.robotId = robotId;
    }

    /**
     * 设置直接转人工客服的客服id
     * @param staffId
     */
    public void setStaffId(long staffId) {
        this.staffId = staffId;
    }
}
