/*
 * Event that requests a jump to a tab, identified by its int type and a header string.
 */
package com.quanoto.spring.model.event;

import java.io.Serializable;

public class JumpTargetTabEvent extends BaseEvent implements Serializable {

	private static final long serialVersionUID = -3998851323710693337L;

	/**
	 * tab类型
	 */
	public int mTabType;

	/**
	 * tab头标
	 */
	public String mTabGuidance;
}
