/*
 * Event that adds a single int label id to the BaseEvent fields; the id stays 0 until it is set.
 */
package com.quanoto.spring.ui.label.labelmodel;

import com.quanoto.spring.model.event.BaseEvent;

public class LabelEvent extends BaseEvent {
	private static final long serialVersionUID = -5106369601961442040L;
	private int labelId;


	public int getLabelId() {
		return labelId;
	}


	public void setLabelId(int labelId) {
		this.labelId = labelId;
	}

}
