package com.quanoto.spring.model.order.detail;

import java.io.Serializable;

public class WayBill implements Serializable {
	private String context;
	/**
	 * The time is kept as text, so sorting entries by it compares strings, not instants.
	 */
	private String time;
	private String type;

	public String getContext() {
		return this.context;
	}

	public String getTime() {
		return this.time;
	}

	public String getType() {
		return this.type;
	}

	public void setContext(String paramString) {
		this.context = paramString;
	}

	public void setTime(String paramString) {
		this.time = paramString;
	}

	public void setType(String paramString) {
		this.type = paramString;
	}
}
