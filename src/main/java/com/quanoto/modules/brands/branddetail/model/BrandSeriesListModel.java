/*
 * List item carrying a public list of brand series entries, one BrandSeriesModel per series.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

public class BrandSeriesListModel implements Serializable, ListItem {

    private static final long serialVersionUID = 6551656040519914863L;

    public List<BrandSeriesModel> brandSerialViewList;
}
