/*
 * Data-free list item; only its class tells it apart from other list items.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class BrandInVisibleModel implements ListItem, Serializable {
    private static final long serialVersionUID = 873487894072009092L;
}
