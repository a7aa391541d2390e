/*
 * Serializable holder for a tip title and its TipItem list; setters store and getters return the
 * same references, with no copying or validation.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class AppOrderGoodsTipsView implements Serializable {

    private static final long serialVersionUID = -5598417479503683974L;
    private List<TipItem> tipItemList;
    private String title;

    public List<TipItem> getTipItemList() {
        return tipItemList;
    }

    public String getTitle() {
        return title;
    }

    public void setTipItemList(List<TipItem> tipItemList) {
        this.tipItemList = tipItemList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null title or list prints as null instead of throwing.
     */
    @Override
    public String toString() {
        return "AppOrderGoodsTipsView{" +
                "title='" + title + '\'' +
                ", tipItemList=" + tipItemList +
                '}';
    }
}
