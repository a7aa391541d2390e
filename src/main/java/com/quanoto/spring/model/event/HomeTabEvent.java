/*
 * Event for switching a section tab. It carries the tab ID and type, an untyped extra object and a
 * message type.
 */
package com.quanoto.spring.model.event;

import java.io.Serializable;

/**
 * 分区tab切换通知事件
 */
public class HomeTabEvent extends BaseEvent implements Serializable {
	
	private static final long serialVersionUID = 2839577592212635470L;

	/**
	 * 标签ID
	 */
	public String mGuidanceID;
	
	/**
	 * 标签类型
	 */
	public int mGuidanceType;
	
	/**
	 * 额外属性
	 */
	public Object mExtraObject;
	
	/**
	 * 消息类型
	 */
	public int mMsgType;
}
