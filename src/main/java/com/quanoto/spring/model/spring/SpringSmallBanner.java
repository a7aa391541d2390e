/*
 * SpringBanner variant that keeps all parent data and only overrides springType with 37 after the
 * parent constructor has run.
 */
package com.quanoto.spring.model.spring;

import com.quanoto.spring.model.activity.SpringBanner;

import java.io.Serializable;

public class SpringSmallBanner extends SpringBanner implements Serializable {
	private static final long serialVersionUID = -1365040266149433647L;

	public SpringSmallBanner() {
		springType = 37;
	}
}
