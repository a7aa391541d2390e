package com.quanoto.base.ui.ptr;

import android.view.View;

/**
 * A PtrHandler told in two plain calls: whether the content can be pulled (usually: it is
 * scrolled to its top) and that the refresh starts.
 */
public abstract class PtrRefreshHandler implements PtrHandler {

    public abstract boolean canRefresh(View content);

    public abstract void onRefresh();

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canRefresh(content);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        onRefresh();
    }
}
