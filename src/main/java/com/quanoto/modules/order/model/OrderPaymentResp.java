/*
 * Plain serializable holder for a pay URL, a domain string and one boolean flag, each read and set
 * through its own accessor pair; it has no logic, so whatever a caller sets is returned unchanged.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class OrderPaymentResp implements Serializable {
    private static final long serialVersionUID = 952978224847603080L;
    private String medicineHKDomain;
    private boolean isAbroadOrDomestic;
    private String payUrl;

    public String getMedicineHKDomain() {
        return medicineHKDomain;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public boolean isIsAbroadOrDomestic() {
        return isAbroadOrDomestic;
    }

    public void setIsAbroadOrDomestic(boolean z) {
        isAbroadOrDomestic = z;
    }

    public void setMedicineHKDomain(String str) {
        medicineHKDomain = str;
    }

    public void setPayUrl(String str) {
        payUrl = str;
    }
}
