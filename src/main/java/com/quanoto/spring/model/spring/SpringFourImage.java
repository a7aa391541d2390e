/*
 * Reuses all of SpringDoubleImage and differs from it only by setting springType to 15 after the
 * parent constructor has run.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.spring.model.home.SpringDoubleImage;

import java.io.Serializable;

public class SpringFourImage extends SpringDoubleImage implements Serializable {

	private static final long serialVersionUID = -8655165308370203353L;

	public SpringFourImage() {
		springType = 15;
	}
}
