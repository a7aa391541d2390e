package com.quanoto.goodsdetail.adapter;

import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;

/**
 * The rows adapter of the 4.24 goods page. Besides the rows it keeps the anchor position that a
 * row reports through the page's handler (message 1, see ScrollPositionHelper), for the rows that
 * point at it.
 */
public class GoodsDetailAdapter extends MultiTypeAdapter {
    public int anchorPosition;

    public GoodsDetailAdapter(HolderTypeRegistry holderFactory) {
        super(holderFactory);
    }

    /**
     * Stores the reported anchor position; rows bound later read it.
     */
    public void setAnchorPosition(int position) {
        this.anchorPosition = position;
    }
}
