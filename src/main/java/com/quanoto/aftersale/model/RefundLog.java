/*
 * Carries one log entry for a refund application: the operator, their IP, the time, the operation
 * and entry type codes, a title and note, attached images, and a list of RefundLogItem notes.
 * Getters and setters store and return values unchanged, lists included.
 */
package com.quanoto.aftersale.model;

import com.quanoto.spring.model.refund.RefundLogItem;

import java.io.Serializable;
import java.util.List;

public class RefundLog implements Serializable {
    private static final long serialVersionUID = -7665521421060021456L;
    /**
     * applyCount and applyType are Strings here, while RefundInfo keeps the same-named values as
     * ints, so copying between the two needs a conversion.
     */
    private String applyCount;
    private String applyId;
    private String applyType;
    private List<String> images;

    private String logId;
    /**
     * A plain long with no unit handling; 0 when unset.
     */
    private long   logTime;
    private String note;
    /**
     * operateType and type are separate int codes, both 0 when unset; neither is derived from the
     * other.
     */
    private int operateType;
    private String operator;
    private String operatorIp;
    private String title;
    private int type;

    /**
     * Kept alongside the single note string; the two are independent, and setting one does not
     * change the other.
     */
    private List<RefundLogItem> notes;//备注信息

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
     * Returns the stored list itself, not a copy; null until setNotes is called.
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
