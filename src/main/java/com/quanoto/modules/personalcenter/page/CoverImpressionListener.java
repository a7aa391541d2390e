package com.quanoto.modules.personalcenter.page;

/**
 * The goods favourites tab's hook on its list adapter ({@code CollectGoodsAdapter.coverImpressionListener}).
 * Nothing in the tree calls a member of it: each row sends its own cover impression dot and the tab hides
 * the covers itself on a {@code MotionEvent}; it only ties the adapter to its tab.
 */
public class CoverImpressionListener {
    final GoodsCollectFragment fragment;

    public CoverImpressionListener(GoodsCollectFragment fragment) {
        this.fragment = fragment;
    }
}
