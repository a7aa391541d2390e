/*
 * Keeps every field of SpringDoubleImage and only replaces springType with 14 once the parent
 * constructor has run.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.spring.model.home.SpringDoubleImage;

import java.io.Serializable;

public class SpringLargeDoubleImage extends SpringDoubleImage implements
		Serializable {

	private static final long serialVersionUID = -1091176773387162801L;

	public SpringLargeDoubleImage() {
		springType = 14;
	}

}
