/*
 * Callback contract through which a PtrFrameLayout asks whether a refresh may start and announces
 * its start.
 */
package com.quanoto.base.ui.ptr;

import android.view.View;

public interface PtrHandler {

    public void onRefreshBegin(final PtrFrameLayout frame);

    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);
}
