package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * A tag shown with the goods title.
 */
public class GoodsTitleTag implements Serializable {
    private static final long serialVersionUID = -5028046011763409427L;

    public String content;

    public String getContent() {
        return content;
    }
}
