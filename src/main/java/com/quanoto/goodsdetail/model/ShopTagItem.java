package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * A tag of a shop: a text or an image.
 */
public class ShopTagItem implements Serializable {
    private static final long serialVersionUID = -2930870416653047516L;

    public String tagContent;
    public String tagIconUrl;

    public String getTagContent() {
        return tagContent;
    }

    public String getTagIconUrl() {
        return tagIconUrl;
    }
}
