/*
 * Serializable holder for one logistics tracking entry: its text, its time kept as an unparsed
 * string, and an int type code, each read and replaced only through plain getters and setters.
 */
package com.quanoto.spring.model;

import java.io.Serializable;

/**
 * 物流动态
 *
 */
public class LogisticItem implements Serializable {


	private static final long serialVersionUID = -6659414956378691209L;
	
	/** 动态内容	 */
	private String context;
	/** 时间	 */
	private String time;
	private int type;
	
	public String getContext() {
		return context;
	}
	public String getTime() {
		return time;
	}
	public int getType() {
		return type;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
