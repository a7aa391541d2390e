/*
 * List item for a brand's shortcut navigation: a brand id, a type string and a list of entries,
 * each with a category id, shown name and image URL.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class BrandNavModel implements ListItem, Serializable {
    private static final long serialVersionUID = -6362749897234195685L;

    public long brandId;

    public String shortCutNavType;

    public List<ItemModel> shortCutNavDtos;

    public static class ItemModel implements Serializable {

        public long cateId;

        public String showName;

        public String imageUrl;

        private static final long serialVersionUID = 6846848913548808534L;
    }
}
