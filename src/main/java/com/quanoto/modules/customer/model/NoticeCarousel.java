/*
 * Serializable holder for a single notice title, with a plain getter and setter; the title is null
 * until set.
 */
package com.quanoto.modules.customer.model;

import java.io.Serializable;

/**
 * One line of the customer-service notice.
 */
public class NoticeCarousel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
