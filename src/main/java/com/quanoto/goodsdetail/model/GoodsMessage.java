/*
 * Holds two optional texts for a goods, a sold-out message and an offline message, each behind a
 * plain getter and setter pair; both stay null until set.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class GoodsMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String soldOutMessage;

    public String getSoldOutMessage() {
        return soldOutMessage;
    }

    public void setSoldOutMessage(String soldOutMessage) {
        this.soldOutMessage = soldOutMessage;
    }

    private String offlineMessage;

    public String getOfflineMessage() {
        return offlineMessage;
    }

    public void setOfflineMessage(String offlineMessage) {
        this.offlineMessage = offlineMessage;
    }
}
