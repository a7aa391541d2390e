/*
 * List row holding just a title string; the no-arg constructor leaves the title null.
 */
package com.quanoto.modules.brands.feeds.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class BrandStreetTitleModel implements Serializable, ListItem {

    private static final long serialVersionUID = -4236130084873041702L;

    public String title;

    public BrandStreetTitleModel() {

    }

    public BrandStreetTitleModel(String title) {
        this.title = title;
    }

}
