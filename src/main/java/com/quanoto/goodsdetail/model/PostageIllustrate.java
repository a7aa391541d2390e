package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

public class PostageIllustrate implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String illustrateTitle;
    public List<String> illustrateContent;
    public String shippingContent;
    public String highPostageIcon;
    public String highPostageReason;
    /** The lines shown in the freight row; the first one is shown inline. */
    public List<String> content;

    public String getTitle() {
        return title;
    }

    public List<String> getContent() {
        return content;
    }
}
