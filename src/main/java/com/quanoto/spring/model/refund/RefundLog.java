/*
 * One entry in a refund's history: who acted and from which IP, when it happened, a title and
 * note, the apply id, count and type it concerns, two int codes, and lists of structured notes and
 * images.
 */
package com.quanoto.spring.model.refund;

import java.io.Serializable;
import java.util.List;

public class RefundLog implements Serializable {

	private static final long serialVersionUID = -7665521421060021456L;

	private String logId;
	private String applyId;
	private String operator;
	private String operatorIp;
	private String title;
	private String note;
	/**
	 * Held as strings here, while RefundInfo keeps applyCount and applyType as ints. Copying
	 * between the two needs an explicit conversion such as Integer.parseInt, which throws
	 * NumberFormatException on null or non-numeric text.
	 */
	private String applyCount;
	private String applyType;
	/**
	 * Two separate int codes. Neither has constants in this class, and both default to 0.
	 */
	private int operateType;
	private int type;
	
	private long logTime;
	
	/**
	 * Structured header and content pairs, held next to the single note string. The two are set
	 * independently, and neither is built from the other.
	 */
	private List<RefundLogItem> notes;
	private List<String> images;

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
