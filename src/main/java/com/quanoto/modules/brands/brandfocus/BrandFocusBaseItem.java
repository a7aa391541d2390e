/*
 * Base list item that is Serializable and carries only an integer brand type, which
 * BrandModuleItem inherits.
 */
package com.quanoto.modules.brands.brandfocus;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class BrandFocusBaseItem implements Serializable, ListItem{

	private static final long serialVersionUID = 8738101068438260048L;

	private int mBrandType;

	public int getBrandType() {
		return mBrandType;
	}

	public void setBrandType(int brandType) {
		mBrandType = brandType;
	}
	
}
