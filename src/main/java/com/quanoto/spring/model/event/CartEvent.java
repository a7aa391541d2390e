/*
 * Cart notification event that carries no data beyond the inherited optType.
 */
package com.quanoto.spring.model.event;

import java.io.Serializable;

/**
 * 购物车通知事件
 */
public class CartEvent extends BaseEvent implements Serializable {
    private static final long serialVersionUID = -8534964622439991908L;
}
