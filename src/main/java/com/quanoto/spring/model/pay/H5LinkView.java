/*
 * Wraps a single link string, shared by CouponAcquireDocuments, PayResult and PayResultActionPoint
 * wherever a result points to an H5 page.
 */
package com.quanoto.spring.model.pay;

import java.io.Serializable;

/**
 * H5 链接页
 */
public class H5LinkView implements Serializable {

    private static final long serialVersionUID = -1570998921659228574L;

    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

}
