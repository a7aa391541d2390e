package com.quanoto.modules.brick.adapter.model;

import app.ui.corner.ListItem;

/**
 * The load-more footer row that the adapters append at the end of a list. state: 0 loading,
 * 2 hidden, 3 all loaded; the footer holders show it.
 */
public class LoadMoreModel implements ListItem {
    private static final long serialVersionUID = 1L;

    public int state;
}
