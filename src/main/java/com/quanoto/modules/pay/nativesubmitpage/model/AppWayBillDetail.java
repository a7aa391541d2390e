/*
 * Pairs one AppWayBillView with a list of string maps, as one element of AppWayBillCombineView's
 * billList.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppWayBillDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private AppWayBillView bill;
    /**
     * Starts as an empty ArrayList so a fresh instance returns an empty list rather than null,
     * until setWayBill replaces it, possibly with null.
     */
    private List<Map<String, String>> wayBill = new ArrayList();

    public AppWayBillView getBill() {
        return this.bill;
    }

    public List<Map<String, String>> getWayBill() {
        return this.wayBill;
    }

    public void setBill(AppWayBillView bill) {
        this.bill = bill;
    }

    public void setWayBill(List<Map<String, String>> wayBill) {
        this.wayBill = wayBill;
    }
}
