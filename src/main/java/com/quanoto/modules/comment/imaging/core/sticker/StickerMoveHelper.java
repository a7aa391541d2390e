package com.quanoto.modules.comment.imaging.core.sticker;

import android.graphics.Matrix;
import android.view.View;

import com.quanoto.modules.comment.PageMoveAction;

/**
 * What a sticker's drag needs between its touch events: where the finger went down, the view that
 * moves, and the page to hold still while it moves. The rotation matrix is shared by all stickers
 * and set again on each press.
 */
public class StickerMoveHelper {
    public static final Matrix rotateMatrix = new Matrix();

    public final View mView;
    public float mX;
    public float mY;
    public PageMoveAction mPageMoveAction;

    public StickerMoveHelper(View view) {
        this.mView = view;
    }
}
