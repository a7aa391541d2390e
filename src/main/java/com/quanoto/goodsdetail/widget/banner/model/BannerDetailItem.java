package com.quanoto.goodsdetail.widget.banner.model;

import app.ui.corner.ListItem;

/**
 * The last page of the goods-detail banner, which leads on to the detail.
 */
public class BannerDetailItem implements ListItem {
    private static final long serialVersionUID = 1L;
}
