/*
 * Serializable gift line with an image, a count, a title and a list of integers in refundRange,
 * all through plain getters and setters with no checks. getRefundRange returns the stored list
 * itself, so callers share and can change it.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.List;

public class RefundGift implements Serializable {
    private static final long serialVersionUID = 3870667140271626860L;
    private String imgUrl;
    /**
     * Defaults to 0 until setNum is called.
     */
    private int num;
    private List<Integer> refundRange;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getNum() {
        return num;
    }

    public List<Integer> getRefundRange() {
        return refundRange;
    }

    public String getTitle() {
        return title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRefundRange(List<Integer> refundRange) {
        this.refundRange = refundRange;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
