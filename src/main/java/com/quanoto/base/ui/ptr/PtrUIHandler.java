/*
 * Listener contract for the UI stages of a PtrFrameLayout: reset, prepare, begin and complete,
 * plus position updates carrying touch state, a status byte and the SwipeState.
 */
package com.quanoto.base.ui.ptr;

import swipe2.SwipeState;

public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, SwipeState indicator);
}
