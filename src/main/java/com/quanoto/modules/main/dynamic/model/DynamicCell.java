package com.quanoto.modules.main.dynamic.model;

import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * A Tangram cell of the dynamic home: the card's model, parsed from the cell's data on its first
 * bind and kept here so later binds of the same cell skip parsing.
 */
public class DynamicCell extends BaseCell {

    public Object model;
    /** A count-down refresh of the cell's card is under way; the refreshes finished so far. */
    public boolean isRefreshing;
    public int refreshCount;
}
