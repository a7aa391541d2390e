package com.quanoto.modules.main.dynamic.model;

import support.core.biz.home.tangram.cell.TangramComponent;

/**
 * A Tangram cell of the dynamic home: the card's model (TangramComponent's), parsed from the cell's
 * data on its first bind and kept so later binds of the same cell skip parsing.
 */
public class DynamicCell extends TangramComponent {
    /** A count-down refresh of the cell's card is under way; the refreshes finished so far. */
    public boolean isRefreshing;
    public int refreshCount;
}
