/*
 * Abstract serializable base for the events. Each subclass inherits the int optType, which anyone
 * can read or set and subclasses can also reach directly.
 */
package com.quanoto.spring.model.event;

import java.io.Serializable;

public abstract class BaseEvent implements Serializable {

	private static final long serialVersionUID = 5544452449964153609L;

	protected int optType;
	
	public int getOptType() {
		return optType;
	}
	
	public void setOptType(int optType) {
		this.optType = optType;
	}
}
