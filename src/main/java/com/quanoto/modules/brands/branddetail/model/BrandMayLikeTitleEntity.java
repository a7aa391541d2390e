/*
 * Data-free list item whose class alone marks its place in the item list.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class BrandMayLikeTitleEntity implements Serializable, ListItem {
    private static final long serialVersionUID = 547493126464647268L;
}
