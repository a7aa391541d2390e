/*
 * Event that carries a list of CartSettlementItem entries along with the inherited optType. The
 * list reference is stored and returned as is, so the sender and the receivers share the same
 * list.
 */
package com.quanoto.spring.model.event;

import com.quanoto.spring.model.cart.settlement.CartSettlementItem;

import java.io.Serializable;
import java.util.List;

public class CartSettlementEvent extends BaseEvent implements Serializable {
	private static final long serialVersionUID = -1159452831251765272L;
	private List<CartSettlementItem> cartSettlementList;

	public List<CartSettlementItem> getCartSettlementList() {
		return cartSettlementList;
	}

	public void setCartSettlementList(List<CartSettlementItem> cartSettlementList) {
		this.cartSettlementList = cartSettlementList;
	}
}
