/*
 * Extends DropCouponDetail and overrides the four utScm/utSpm accessors to use fields declared
 * here, so calls through a DropCouponDetail reference read and write this class's own values.
 */
package com.quanoto.modules.search.reconstruction.model;

import com.quanoto.modules.search.model.DropCouponDetail;

public class SearchDropCouponDetail extends DropCouponDetail {

    private String utScm;

    private String utSpm;

    @Override
    public String getUtScm() {
        return utScm;
    }

    @Override
    public String getUtSpm() {
        return utSpm;
    }

    @Override
    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    @Override
    public void setUtSpm(String utSpm) {
        this.utSpm = utSpm;
    }
}
