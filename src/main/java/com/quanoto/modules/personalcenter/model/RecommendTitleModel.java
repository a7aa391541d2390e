/*
 * Serializable list row carrying only a title. The no-argument constructor leaves title null; the
 * other stores it as given.
 */
package com.quanoto.modules.personalcenter.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class RecommendTitleModel implements ListItem, Serializable {
    private static final long serialVersionUID = -1513806033069788503L;
    public String title;

    public RecommendTitleModel() {
    }

    public RecommendTitleModel(String title) {
        this.title = title;
    }
}
