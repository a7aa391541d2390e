/*
 * SpringLargeImage whose springType changes from 8 to 36 once the parent constructor has run.
 */
package com.quanoto.spring.model.spring;

import java.io.Serializable;

public class SpringMiddleImage extends SpringLargeImage implements
		Serializable {

	private static final long serialVersionUID = 9057689679409370211L;

	public SpringMiddleImage() {
		springType = 36;
	}
}
