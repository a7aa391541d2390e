/*
 * Timed-activity module with no fields of its own; only its springType of 18 sets it apart from
 * its parent.
 */
package com.quanoto.spring.model.spring;

import java.io.Serializable;

/**
 * 限时抢购
 * 
 */
public class SpringActivitySecondKill extends SpringActivityTiming implements
		Serializable {

	private static final long serialVersionUID = 4175496505478433989L;

	public SpringActivitySecondKill() {
		springType = 18;
	}

}
