/*
 * Serializable result of a recommendation feed request: status code, message, hasMore as an int,
 * and the list items.
 */
package com.quanoto.modules.main.csection.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class RecFeedResponse implements Serializable {
    private static final long serialVersionUID = -5750995109426278605L;
    public int code;
    public String msg;
    public int hasMore;
    public List<ListItem> recList;
}
