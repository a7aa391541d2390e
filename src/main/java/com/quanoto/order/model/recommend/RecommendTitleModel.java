/*
 * Serializable list row that carries only a recommendation title, which can be set through a
 * constructor or the public field.
 */
package com.quanoto.order.model.recommend;

import java.io.Serializable;

import app.ui.corner.ListItem;

// 小猜你喜欢标题
public class RecommendTitleModel implements Serializable, ListItem {
    private static final long serialVersionUID = -1513806033069788503L;
    public String title;

    public RecommendTitleModel() {
        super();
    }

    public RecommendTitleModel(String title) {
        this.title = title;
    }
}
