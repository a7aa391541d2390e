/*
 * Field-less, serializable ListItem whose type alone sets it apart from other list entries.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class BrandAllGoodsEmptyPageEntity implements Serializable, ListItem {
    private static final long serialVersionUID = 1525310369760126542L;

    public BrandAllGoodsEmptyPageEntity() {
    }
}
