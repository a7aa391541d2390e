package com.quanoto.modules.customer.model;

import java.io.Serializable;

/**
 * One icon button at the top of the customer-service home page. detail is the page it opens (a
 * URL; for some types the question category as JSON); showRedPoint 1 marks it with a red point.
 */
public class TopIconBtnView implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String title;
    private String iconUrl;
    private String detail;
    public int showRedPoint;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
