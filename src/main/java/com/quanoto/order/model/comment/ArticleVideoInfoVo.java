/*
 * Carries one video's id, transcoded URL and two integer state codes behind plain getters and
 * setters.
 */
package com.quanoto.order.model.comment;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ArticleVideoInfoVo implements Serializable {

	private static final long serialVersionUID = 7417659277386393849L;

	private long id;

	private String transcodeUrl;

	/**
	 * These codes are stored exactly as given with no range check, and default to 0 until
	 * setTranscodeState or setProcessState is called.
	 */
	private int transcodeState;

	private int processState;

	static {
		ReportUtil.addClassCallTime(38426258);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTranscodeUrl() {
		return transcodeUrl;
	}

	public void setTranscodeUrl(String transcodeUrl) {
		this.transcodeUrl = transcodeUrl;
	}

	public int getTranscodeState() {
		return transcodeState;
	}

	public void setTranscodeState(int transcodeState) {
		this.transcodeState = transcodeState;
	}

	public int getProcessState() {
		return processState;
	}

	public void setProcessState(int processState) {
		this.processState = processState;
	}

}
