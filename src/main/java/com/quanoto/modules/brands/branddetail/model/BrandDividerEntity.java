/*
 * Marker list item with no data beyond a serialization version; its type alone identifies it.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class BrandDividerEntity implements Serializable, ListItem {
    private static final long serialVersionUID = 1041853887355595807L;
}
