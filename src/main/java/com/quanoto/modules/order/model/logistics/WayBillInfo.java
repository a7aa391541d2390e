/*
 * Waybill part of a Logistics result. It holds a top-level Bill and WayBill list, plus a billList
 * whose BillList entries each pair a Bill with its own steps. It also carries packageCount, state
 * and status ints. Nothing here keeps packageCount in step with the billList size, and state and
 * status are separate fields set independently.
 */
package com.quanoto.modules.order.model.logistics;

import java.io.Serializable;
import java.util.List;

public class WayBillInfo implements Serializable {
    private static final long serialVersionUID = -9150738837677625054L;
    private Bill bill;
    private List<BillList> billList;
    private int packageCount;
    private int state;
    private int status;
    /**
     * Separate from the WayBill lists held inside each BillList entry; setting one does not touch
     * the others.
     */
    private List<WayBill> wayBill;

    public Bill getBill() {
        return this.bill;
    }

    public List<BillList> getBillList() {
        return this.billList;
    }

    public int getPackageCount() {
        return this.packageCount;
    }

    public int getState() {
        return this.state;
    }

    public int getStatus() {
        return this.status;
    }

    public List<WayBill> getWayBill() {
        return this.wayBill;
    }

    public void setBill(Bill bill) {
        this.bill = bill;
    }

    public void setBillList(List<BillList> billList) {
        this.billList = billList;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWayBill(List<WayBill> wayBill) {
        this.wayBill = wayBill;
    }
}
