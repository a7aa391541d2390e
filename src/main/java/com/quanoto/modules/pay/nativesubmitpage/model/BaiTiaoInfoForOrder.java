/*
 * Bundles a count, a preview description and a rate, each stored and returned unchanged.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class BaiTiaoInfoForOrder implements Serializable {

    /**
     * Explicit serialization version; altering it breaks deserialization of instances serialized
     * earlier.
     */
    private static final long serialVersionUID = 5477599678808445106L;
    private Integer numbers;

    private String previewDesc;

    /**
     * Kept as text rather than a number, so any arithmetic on it needs parsing first.
     */
    private String rate;

    public Integer getNumbers() {
        return numbers;
    }

    public String getPreviewDesc() {
        return previewDesc;
    }

    public String getRate() {
        return rate;
    }

    public void setNumbers(Integer numbers) {
        this.numbers = numbers;
    }

    public void setPreviewDesc(String previewDesc) {
        this.previewDesc = previewDesc;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
