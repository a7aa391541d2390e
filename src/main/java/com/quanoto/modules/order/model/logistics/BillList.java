/*
 * Pairs one Bill with the WayBill entries that belong to it; WayBillInfo keeps a list of these
 * pairs.
 */
package com.quanoto.modules.order.model.logistics;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

public class BillList implements ListItem, Serializable {
    private static final long serialVersionUID = 984293110406511365L;
    private Bill bill;
    /**
     * Package-private, unlike bill, so code in this package can reach it without the accessors.
     */
    List<WayBill> wayBill;

    public Bill getBill() {
        return this.bill;
    }

    public List<WayBill> getWayBill() {
        return this.wayBill;
    }

    public void setBill(Bill bill) {
        this.bill = bill;
    }

    public void setWayBill(List<WayBill> wayBill) {
        this.wayBill = wayBill;
    }
}
