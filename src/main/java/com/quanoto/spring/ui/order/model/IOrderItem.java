/*
 * Shared serializable type for order rows, each exposing a gorder id and an order id.
 */
package com.quanoto.spring.ui.order.model;

import java.io.Serializable;

public interface IOrderItem extends Serializable {
	public String getGorderId();
	public String getOrderId();

}
