/*
 * One page of brand search results: the brand rows, a total count and a finished flag that the
 * brand search screen compares with 1 to stop paging. Values are set and read back unchanged.
 */
package com.quanoto.modules.personalcenter.model.brand;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * Without an explicit serialVersionUID, Java derives one from the class shape, so any field change
 * alters it.
 */
public class BrandSearchModel implements ListItem, Serializable {

    private int isFinished;
    private int totalCount;
    /**
     * A null or empty list is read by the search screen as no further rows.
     */
    private List<BrandFocusedModel> result;

    public int getIsFinished() {
        return isFinished;
    }

    public List<BrandFocusedModel> getResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public void setResult(List<BrandFocusedModel> result) {
        this.result = result;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "BrandSearchModel{" +
                "isFinished=" + isFinished +
                ", totalCount=" + totalCount +
                ", result=" + result +
                '}';
    }
}
