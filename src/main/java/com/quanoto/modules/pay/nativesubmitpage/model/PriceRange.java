/*
 * Serializable pair of nullable Long bounds, used as list elements in SearchParam.FilterType; the
 * setters store values as given, so nothing keeps low at or below high.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class PriceRange implements Serializable {
    private static final long serialVersionUID = 7404092776358374954L;
    private Long highPrice;
    private Long lowPrice;

    public Long getHighPrice() {
        return highPrice;
    }

    public Long getLowPrice() {
        return lowPrice;
    }

    public void setHighPrice(Long highPrice) {
        this.highPrice = highPrice;
    }

    public void setLowPrice(Long lowPrice) {
        this.lowPrice = lowPrice;
    }
}
