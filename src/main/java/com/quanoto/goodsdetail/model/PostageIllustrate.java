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
}
