/*
 * Serializable list item that holds a trace's title, description and link as public fields.
 */
package com.quanoto.modules.order.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class SourceTrace implements ListItem, Serializable {
    private static final long serialVersionUID = -4373958316962382713L;
    public String traceTitle;

    public String traceDesc;

    public String traceLink;
}
