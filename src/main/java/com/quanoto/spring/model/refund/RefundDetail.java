/*
 * Aggregates one refund's detail: a headline, a title, a long deadline, a schedule index, the
 * RefundInfo record, its RefundLog entries and a list of info strings. No field is validated.
 * Getters return whatever was last set, and lists and the RefundInfo are returned by reference, so
 * changes through them alter this object.
 */
package com.quanoto.spring.model.refund;

import java.io.Serializable;
import java.util.List;

public class RefundDetail implements Serializable {

	private static final long serialVersionUID = 6250982693094183781L;

	private String headLine;
	/**
	 * Zero until set; this class gives the long no unit.
	 */
	private long deadLine;
	private String title;
	/**
	 * Zero until set. It is not checked against the size of refundLogList or of any other list.
	 */
	private int scheduleIndex;
	
	private RefundInfo refundInfo;
	private List<RefundLog> refundLogList;
	private List<String> infoList;
	
	public long getDeadLine() {
		return deadLine;
	}
	
	public String getHeadLine() {
		return headLine;
	}
	
	public List<String> getInfoList() {
		return infoList;
	}
	
	public RefundInfo getRefundInfo() {
		return refundInfo;
	}
	
	public List<RefundLog> getRefundLogList() {
		return refundLogList;
	}
	
	public int getScheduleIndex() {
		return scheduleIndex;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setDeadLine(long deadLine) {
		this.deadLine = deadLine;
	}
	
	public void setHeadLine(String headLine) {
		this.headLine = headLine;
	}
	
	public void setInfoList(List<String> infoList) {
		this.infoList = infoList;
	}
	
	public void setRefundInfo(RefundInfo refundInfo) {
		this.refundInfo = refundInfo;
	}
	
	public void setRefundLogList(List<RefundLog> refundLogList) {
		this.refundLogList = refundLogList;
	}
	
	public void setScheduleIndex(int scheduleIndex) {
		this.scheduleIndex = scheduleIndex;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
}
