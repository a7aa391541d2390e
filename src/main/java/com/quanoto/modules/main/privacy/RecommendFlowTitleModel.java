/*
 * Serializable holder for one title string shown in the recommendation flow, read and written
 * through a plain getter and setter with no checks.
 */
package com.quanoto.modules.main.privacy;

import java.io.Serializable;

/**
 * 推荐流里面的标题
 */
public class RecommendFlowTitleModel implements Serializable {
    /**
     * 标题
     */
    private String recTitle;

    public String getRecTitle() {
        return recTitle;
    }

    public void setRecTitle(String recTitle) {
        this.recTitle = recTitle;
    }
}
