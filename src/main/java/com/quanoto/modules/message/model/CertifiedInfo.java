/*
 * Serializable value object holding a display interval in days, an image URL, a target URL and a
 * biMark string.
 */
package com.quanoto.modules.message.model;

import java.io.Serializable;

public class CertifiedInfo implements Serializable {
    private static final long serialVersionUID = -1551096677283183505L;

    // 隔多少天展示一次
    public int intervalDay;
    public String imgUrl;
    public String targetUrl;
    public String biMark;
}
