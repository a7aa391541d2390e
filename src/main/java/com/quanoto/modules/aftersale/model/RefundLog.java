/*
 * Serializable data holder for one entry in a refund application's trail: who acted (operator
 * name, role code, IP), when it happened (logTime), what was applied for (count, id, type) and the
 * evidence attached (image list, note text, list of RefundLogItem entries). Each getter returns
 * its field as stored and each setter replaces it. No accessor checks, copies or converts, so
 * lists passed in are shared with the caller.
 */
package com.quanoto.modules.aftersale.model;

import com.quanoto.spring.model.refund.RefundLogItem;

import java.io.Serializable;
import java.util.List;

/**
 * 踪迹
 */

public class RefundLog implements Serializable {
    /**
     * Fixed stream version id. Older serialized instances stay readable while it is unchanged, and
     * changing it makes Java deserialization of older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7665521421060021456L;
    /**
     * 日志标题
     */
    private String title;

    /**
     * 当前操作方角色
     */
    private int operateType;

    /**
     * 操作者名称
     */
    private String operator;

    /**
     * 退货数量
     */
    private String applyCount;

    /**
     * 申请Id
     */
    private String applyId;

    /**
     * 退款类型
     */
    private String applyType;

    /**
     * 退款凭证图片列表
     */
    private List<String> images;

    /**
     * 日志ID
     */
    private String logId;

    /**
     * 日志创建时间
     */
    private long logTime;

    /**
     * 退货说明备注
     */
    private String note;
    /**
     * 日志条目列表
     */
    private List<RefundLogItem> notes;

    /**
     * 操作人ip
     */
    private String operatorIp;

    /**
     * Undocumented int code kept apart from operateType; the two are set and read independently.
     */
    private int type;

    public String getApplyCount() {
        return applyCount;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getApplyType() {
        return applyType;
    }

    public List<String> getImages() {
        return images;
    }

    public String getLogId() {
        return logId;
    }

    public long getLogTime() {
        return logTime;
    }

    public String getNote() {
        return note;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this log; it is
     * null when never set.
     */
    public List<RefundLogItem> getNotes() {
        return notes;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperatorIp() {
        return operatorIp;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * applyCount is a String here, while RefundOrderInfo keeps its applyCount as an int, so moving
     * a value between them needs a parse or a format.
     */
    public void setApplyCount(String applyCount) {
        this.applyCount = applyCount;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNotes(List<RefundLogItem> notes) {
        this.notes = notes;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperatorIp(String operatorIp) {
        this.operatorIp = operatorIp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
