/*
 * Holds a waybill result: a list of AppWayBillDetail entries, a single AppWayBillView, a message,
 * a package count, a state code and a list of string maps. All fields start null and are only
 * stored and returned, so the class does not tie packageCount to the size of billList.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AppWayBillCombineView implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Marked deprecated together with its getter and setter, so code compiling against them gets
     * deprecation warnings, but the field still serializes and behaves like the others.
     */
    @Deprecated
    private AppWayBillView bill;
    private List<AppWayBillDetail> billList;
    private String message;
    private Integer packageCount;
    private Integer state;
    private List<Map<String, String>> wayBill;

    @Deprecated
    public AppWayBillView getBill() {
        return this.bill;
    }

    public List<AppWayBillDetail> getBillList() {
        return billList;
    }

    public String getMessage() {
        return this.message;
    }

    public Integer getPackageCount() {
        return this.packageCount;
    }

    public Integer getState() {
        return this.state;
    }

    public List<Map<String, String>> getWayBill() {
        return this.wayBill;
    }

    @Deprecated
    public void setBill(AppWayBillView bill) {
        this.bill = bill;
    }

    public void setBillList(List<AppWayBillDetail> billList) {
        this.billList = billList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPackageCount(Integer packageCount) {
        this.packageCount = packageCount;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setWayBill(List<Map<String, String>> wayBill) {
        this.wayBill = wayBill;
    }
}
