/*
 * A list item holding only a title string; the no-argument constructor leaves title null until it
 * is assigned.
 */
package com.quanoto.modules.personalcenter.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 服务与帮助=标题Model
 */
public class ServiceTitleModel implements ListItem, Serializable {
    private static final long serialVersionUID = 7714445144959158705L;
    public String title;

    public ServiceTitleModel() {
    }

    public ServiceTitleModel(String title) {
        this.title = title;
    }
}
