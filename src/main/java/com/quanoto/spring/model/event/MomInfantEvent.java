/*
 * Event that carries a message type and a link path in public fields.
 */
package com.quanoto.spring.model.event;

import java.io.Serializable;

public class MomInfantEvent extends BaseEvent implements Serializable {

	private static final long serialVersionUID = -227612044104360258L;
	
	/**
	 * 事件类型
	 */
	public int mMsgType;
	/**
	 * 超级链接
	 */
	public String mPath;
}
