package com.quanoto.modules.comment.imaging.core.sticker;

import android.graphics.RectF;
import android.view.View;

/**
 * Keeps a sticker's shown state and hands its changes to the registered callback.
 */
public class StickerStateHelper<V extends View & Sticker> {
    private final V mView;
    private final RectF mFrame = new RectF();
    private StickerListeners.StickerCallback mCallback;
    private boolean isShowing = false;

    public StickerStateHelper(V view) {
        this.mView = view;
    }

    /**
     * @return false when the sticker was already shown.
     */
    public boolean show() {
        if (isShowing) {
            return false;
        }
        isShowing = true;
        mView.invalidate();
        if (mCallback != null) {
            mCallback.onShowing(mView);
        }
        return true;
    }

    /**
     * @return false when the sticker was not shown.
     */
    public boolean dismiss() {
        if (!isShowing) {
            return false;
        }
        isShowing = false;
        mView.invalidate();
        if (mCallback != null) {
            mCallback.onDismiss(mView);
        }
        return true;
    }

    /**
     * Asks the callback to take the sticker away; without a callback nothing is removed.
     */
    public boolean remove() {
        return mCallback != null && mCallback.onRemove(mView);
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * The sticker's bounds in its parent, moved by its translation.
     */
    public RectF getFrame() {
        mFrame.set(mView.getLeft(), mView.getTop(), mView.getRight(), mView.getBottom());
        mFrame.offset(mView.getTranslationX(), mView.getTranslationY());
        return mFrame;
    }

    public void registerCallback(StickerListeners.StickerCallback callback) {
        this.mCallback = callback;
    }

    public void unregisterCallback(StickerListeners.StickerCallback callback) {
        if (mCallback == callback) {
            mCallback = null;
        }
    }
}
