package com.quanoto.modules.comment.imaging.core.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.quanoto.modules.comment.PageMoveAction;

/**
 * A sticker laid over the picture being edited: it can be shown (selected, with its frame and
 * handles) or dismissed, scaled, and drawn into the saved picture.
 */
public interface Sticker {

    boolean show();

    boolean dismiss();

    boolean isShowing();

    float getScale();

    void addScale(float scale);

    /**
     * The sticker's bounds in its parent.
     */
    RectF getFrame();

    /**
     * Draws the sticker's content, without frame or handles, on a canvas placed at the sticker.
     */
    void onSticker(Canvas canvas);

    void registerCallback(StickerListeners.StickerCallback callback);

    void unregisterCallback(StickerListeners.StickerCallback callback);

    void registerMoveAction(PageMoveAction action);
}
