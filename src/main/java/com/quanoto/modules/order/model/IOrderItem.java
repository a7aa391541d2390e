/*
 * Serializable contract for order list entries, exposing an orderId and a gorderId as strings.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public interface IOrderItem extends Serializable {
    String getOrderId();

    String getGorderId();
}
