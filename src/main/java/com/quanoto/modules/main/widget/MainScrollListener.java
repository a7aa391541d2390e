package com.quanoto.modules.main.widget;

/** A host page that hears its lists scroll (a scroll step, and the scroll state changing). */
public interface MainScrollListener {
    void onScroll();

    void onScrollStateChanged(int newState);
}
