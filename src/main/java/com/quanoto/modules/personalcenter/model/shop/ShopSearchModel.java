/*
 * One page of shop search results: the rows and a finished flag. The shop search screen stops
 * paging when the flag is 1 and treats a null or empty list as the end.
 */
package com.quanoto.modules.personalcenter.model.shop;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class ShopSearchModel implements ListItem, Serializable {
    private int isFinished;
    private List<ShopFocusedModel> result;

    public int getIsFinished() {
        return isFinished;
    }

    public List<ShopFocusedModel> getResult() {
        return result;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public void setResult(List<ShopFocusedModel> result) {
        this.result = result;
    }
}
