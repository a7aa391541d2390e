/*
 * Holds a notice tip and an int type for the address part of the preview, built either through the
 * two-argument constructor or the no-arg one plus setters.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppPreviewAddressNoticeView implements Serializable {
    private String tip;
    private int type;

    /**
     * Sets both fields in one step, with the tip possibly null.
     */
    public AppPreviewAddressNoticeView(String tip, int type){
        this.tip = tip;
        this.type = type;
    }

    /**
     * Leaves the tip null and the type 0.
     */
    public AppPreviewAddressNoticeView() {
    }

    public String getTip() {
        return this.tip;
    }

    public int getType() {
        return this.type;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setType(int type) {
        this.type = type;
    }
}
