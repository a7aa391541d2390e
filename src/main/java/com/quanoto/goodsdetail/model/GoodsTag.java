package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * A label shown under the goods title (small icon + text).
 */
public class GoodsTag implements Serializable {
    private static final long serialVersionUID = 1L;

    public String icon;
    public String name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
