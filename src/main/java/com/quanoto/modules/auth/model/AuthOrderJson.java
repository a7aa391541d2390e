/*
 * Serializable holder pairing an order id with the URLs of the front and back ID-card images;
 * plain getters and setters only.
 */
package com.quanoto.modules.auth.model;

import java.io.Serializable;

public class AuthOrderJson implements Serializable {
    private static final long serialVersionUID = 7797783143827349198L;
    private String frontFileUrl;
    private String oppositeFileUrl;
    private String orderId;

    public String getFrontFileUrl() {
        return this.frontFileUrl;
    }

    public String getOppositeFileUrl() {
        return this.oppositeFileUrl;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setFrontFileUrl(String frontFileUrl) {
        this.frontFileUrl = frontFileUrl;
    }

    public void setOppositeFileUrl(String oppositeFileUrl) {
        this.oppositeFileUrl = oppositeFileUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
