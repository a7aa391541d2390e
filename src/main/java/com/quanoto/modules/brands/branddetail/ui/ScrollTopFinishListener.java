/*
 * Runs when the nested scroll layout reaches the top. If the shared pending flag is still set, it
 * shows the conditions popup and then clears the flag, so later scroll-to-top events do nothing.
 */
package com.quanoto.modules.brands.branddetail.ui;

/**
 * 回到顶部监听器
 */
public class ScrollTopFinishListener implements BrandNestedScrollLayout.OnScrollTopListener {
    public final boolean[] pending;
    public final SortWidgetCallback callback;

    public ScrollTopFinishListener(SortWidgetCallback callback, boolean[] pending) {
        this.callback = callback;
        this.pending = pending;
    }

    @Override
    public void onScrollTop() {
        if (pending[0]) {
            SortWidgetCallback.showConditionPopupFor(callback);
            pending[0] = false;
        }
    }
}
