package com.quanoto.modules.comment.imaging.core.sticker;

import android.view.View;

/**
 * Listeners of a sticker's state.
 */
public final class StickerListeners {

    private StickerListeners() {
    }

    /**
     * Told when a sticker is shown, dismissed or asks to be removed.
     */
    public interface StickerCallback {

        <V extends View & Sticker> void onShowing(V sticker);

        <V extends View & Sticker> void onDismiss(V sticker);

        /**
         * @return true when the sticker was taken away.
         */
        <V extends View & Sticker> boolean onRemove(V sticker);
    }
}
