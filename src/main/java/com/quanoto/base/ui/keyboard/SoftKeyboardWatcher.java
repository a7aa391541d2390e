package com.quanoto.base.ui.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a root view's layouts for the soft keyboard: it registers itself on the view's tree
 * (the owner removes it again), and tells its callbacks when the keyboard comes up (with its height in
 * pixels), changes height, or goes down. The keyboard counts as up when it covers more than a
 * quarter of the root.
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardCallback {
        void onKeyboardShown(int keyboardHeightInPx);

        void onKeyboardHeightChanged(int keyboardHeightInPx);

        void onKeyboardHidden();
    }

    private final View mRootView;
    private final List<SoftKeyboardCallback> mCallbacks = new ArrayList<>();
    private int mKeyboardHeight;

    public SoftKeyboardWatcher(View rootView) {
        mRootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addCallback(SoftKeyboardCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(SoftKeyboardCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mRootView.getRootView().getHeight();
        int height = screenHeight - visible.bottom;
        if (height > screenHeight / 4) {
            if (mKeyboardHeight == 0) {
                mKeyboardHeight = height;
                for (SoftKeyboardCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onKeyboardShown(height);
                }
            } else if (height != mKeyboardHeight) {
                mKeyboardHeight = height;
                for (SoftKeyboardCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onKeyboardHeightChanged(height);
                }
            }
        } else if (mKeyboardHeight != 0) {
            mKeyboardHeight = 0;
            for (SoftKeyboardCallback callback : new ArrayList<>(mCallbacks)) {
                callback.onKeyboardHidden();
            }
        }
    }
}
