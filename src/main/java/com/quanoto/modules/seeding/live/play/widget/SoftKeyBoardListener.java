package com.quanoto.modules.seeding.live.play.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window of a live room page's chat input (added as the input's global layout listener)
 * and tells the callback when the soft keyboard comes up or goes down: the keyboard counts as up
 * while the window's visible part is shorter than its root by more than a quarter. inputLayout is
 * the input panel the keyboard serves (the page's callbacks show and hide it).
 */
public class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mRoot;
    private final SoftKeyBoardCallback mCallback;
    private boolean mKeyboardShown;

    public SoftKeyBoardListener(View root, View inputLayout, SoftKeyBoardCallback callback) {
        mRoot = root;
        mCallback = callback;
    }

    @Override
    public void onGlobalLayout() {
        if (mRoot == null || mCallback == null) {
            return;
        }
        Rect visible = new Rect();
        mRoot.getWindowVisibleDisplayFrame(visible);
        int fullHeight = mRoot.getRootView().getHeight();
        boolean shown = fullHeight > 0 && fullHeight - visible.height() > fullHeight / 4;
        if (shown == mKeyboardShown) {
            return;
        }
        mKeyboardShown = shown;
        if (shown) {
            mCallback.onKeyboardShow();
        } else {
            mCallback.onKeyboardHide();
        }
    }
}
