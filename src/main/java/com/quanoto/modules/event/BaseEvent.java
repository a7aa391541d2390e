/*
 * Serializable base for events that carry an operation type, a payload object and an error code,
 * each set and read through plain accessors; subclasses add their own fields.
 */
package com.quanoto.modules.event;

import java.io.Serializable;

public abstract  class BaseEvent implements Serializable{
	
	private static final long serialVersionUID = 5544452449964153609L;

	/**事件的操作类型，每个模块都有自己的业务定义*/
	protected int optType;

	/**放置业务相关的实体数据*/
	protected Object event;

	/**
	 * 错误码
	 */
	private int erroCode;

	public int getErroCode() {
		return erroCode;
	}
	public Object getEvent() {
		return event;
	}
	public int getOptType() {
		return optType;
	}
	public void setErroCode(int erroCode) {
		this.erroCode = erroCode;
	}
	public void setEvent(Object event) {
		this.event = event;
	}
	public void setOptType(int optType) {
		this.optType = optType;
	}
}
