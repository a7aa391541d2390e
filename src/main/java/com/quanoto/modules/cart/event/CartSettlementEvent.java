/*
 * Mutable holder for a settlement: an open-card type code and a list of settlement items. Both are
 * filled through setters after construction.
 */
package com.quanoto.modules.cart.event;

import com.quanoto.modules.cart.guide.CartSettlementItem;
import com.quanoto.modules.event.BaseEvent;

import java.util.List;

public class CartSettlementEvent extends BaseEvent {

    private static final long serialVersionUID = -1159452831251765272L;

    /**
     * Stays 0 until setOpenCardType is called.
     */
    private int mOpenCardType;

    /**
     * Null until setCartSettlementList is called; the getter returns the stored reference itself.
     */
    private List<CartSettlementItem> mCartSettlementList;

    public int getOpenCardType() {
        return mOpenCardType;
    }

    public List<CartSettlementItem> getCartSettlementList() {
        return mCartSettlementList;
    }

    public void setOpenCardType(int openCardType) {
        this.mOpenCardType = openCardType;
    }

    public void setCartSettlementList(List<CartSettlementItem> cartSettlementList) {
        this.mCartSettlementList = cartSettlementList;
    }
}
