/*
 * Event that carries an AppMessageBoxList4Push payload for pushed messages, along with the
 * inherited optType. The payload is stored and returned by reference, and is null until set.
 */
package com.quanoto.spring.model.event;

import com.quanoto.spring.model.message.push.AppMessageBoxList4Push;

import java.io.Serializable;

public class PushEvent extends BaseEvent implements Serializable {

	private static final long serialVersionUID = 8154447672256264352L;
	private AppMessageBoxList4Push appMessageBoxList4Push;

	

	public AppMessageBoxList4Push getAppMessageBoxList4Push() {
		return appMessageBoxList4Push;
	}

	public void setAppMessageBoxList4Push(AppMessageBoxList4Push appMessageBoxList4Push) {
		this.appMessageBoxList4Push = appMessageBoxList4Push;
	}
	
}
