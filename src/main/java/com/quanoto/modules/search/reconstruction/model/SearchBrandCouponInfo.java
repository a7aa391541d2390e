/*
 * Extends BrandCoupon and overrides the four utScm/utSpm accessors to use fields declared here, so
 * calls through a BrandCoupon reference read and write this class's own values.
 */
package com.quanoto.modules.search.reconstruction.model;

import com.quanoto.modules.brands.branddetail.model.BrandCoupon;

public class SearchBrandCouponInfo extends BrandCoupon {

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
