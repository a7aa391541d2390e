/*
 * List item that TimeLimitedMoreHolder binds; a tap routes to url, which stays null after the
 * no-arg constructor.
 */
package com.quanoto.modules.brands.feeds.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class TimeLimitedMoreModel implements Serializable, ListItem {

    private static final long serialVersionUID = -7658975488420294852L;
    public String url;

    public TimeLimitedMoreModel() {
    }

    public TimeLimitedMoreModel(String url) {
        this.url = url;
    }
}
