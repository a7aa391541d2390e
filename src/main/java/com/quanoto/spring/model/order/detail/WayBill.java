/*
 * Holds one tracking entry as three strings: its time, type and description. The time is kept as
 * text, so sorting by it compares characters rather than instants.
 */
package com.quanoto.spring.model.order.detail;

import java.io.Serializable;

public class WayBill implements Serializable {
	private String context;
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

	public void setContext(String context) {
		this.context = context;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}
}
