package com.quanoto.spring.model;

import java.io.Serializable;

/**
 * An item inside a module's item list (goods, brand, coupon or image of an activity module); each
 * kind keeps its own item type.
 */
public abstract class QuanotoSubItem extends QuanotoItem implements Serializable {

	private static final long serialVersionUID = 4218815473961120386L;

}
