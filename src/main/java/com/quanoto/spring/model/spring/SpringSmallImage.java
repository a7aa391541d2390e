/*
 * SpringLargeImage whose springType changes from 8 to 7 after the parent constructor.
 */
package com.quanoto.spring.model.spring;

import java.io.Serializable;

public class SpringSmallImage extends SpringLargeImage implements Serializable {
	private static final long serialVersionUID = 8784374247382604154L;

	public SpringSmallImage() {
		springType = 7;
	}
}
