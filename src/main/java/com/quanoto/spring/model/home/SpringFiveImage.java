/*
 * Reuses SpringDoubleImage unchanged; its constructor runs after the parent's, so springType ends
 * as 38 rather than 13.
 */
package com.quanoto.spring.model.home;

import java.io.Serializable;

public class SpringFiveImage extends SpringDoubleImage implements Serializable {

	private static final long serialVersionUID = -7804328056846138500L;

	public SpringFiveImage() {
		super.springType = 38;
	}

}
