package com.quanoto.modules.goodsdetail.helper;

import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * Scrolls the multi-piece row so that the button of the current goods is in view; position -1
 * (no button is the current goods) leaves the row where it is.
 */
public class VirtualGoodsScrollTask implements Runnable {
    private final int position;
    private final List<TextView> textViewList;
    private final HorizontalScrollView container;

    public VirtualGoodsScrollTask(int position, List<TextView> textViewList, HorizontalScrollView container) {
        this.position = position;
        this.textViewList = textViewList;
        this.container = container;
    }

    @Override
    public void run() {
        if (position < 0 || textViewList == null || position >= textViewList.size()) {
            return;
        }
        container.smoothScrollTo(textViewList.get(position).getLeft(), 0);
    }
}
