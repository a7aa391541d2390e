// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base_kl.util), which
// the tree lacks; written from its callers.
package com.netease.epay.sdk.base_kl.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * Tells when the soft keyboard shows or hides in a window, and its height: the part of the window's
 * content that the visible frame no longer covers.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View content;
    private KeyBoardListener listener;
    private boolean showing;

    public KeyboardChangeListener(Window window) {
        content = window.getDecorView();
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.listener = listener;
    }

    /** Stops listening (the window is going away). */
    public void destroy() {
        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = content.getRootView().getHeight() - visible.bottom;
        // a covered part of more than a sixth of the screen is the keyboard, less is a bar
        boolean show = height > content.getRootView().getHeight() / 6;
        if (show != showing && listener != null) {
            showing = show;
            listener.onKeyboardChange(show, show ? height : 0);
        }
    }
}
