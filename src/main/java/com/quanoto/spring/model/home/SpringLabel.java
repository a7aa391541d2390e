/*
 * Holds a single text label module with springType 4; getLabel returns "" instead of null, so
 * callers can show it directly.
 */
package com.quanoto.spring.model.home;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;

public class SpringLabel extends SpringModule implements Serializable {

	private static final long serialVersionUID = -1841759777467948607L;
	private String label;

	public SpringLabel() {
		super.springType = 4;
	}

	public String getLabel() {
		return label == null ? "" : label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
