/*
 * Module with no data of its own; only its springType of 40 distinguishes it.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;

public class SpringSeparator extends SpringModule implements Serializable {
	private static final long serialVersionUID = 7675262068515232087L;

	public SpringSeparator() {
		springType = 40;
	}
}
