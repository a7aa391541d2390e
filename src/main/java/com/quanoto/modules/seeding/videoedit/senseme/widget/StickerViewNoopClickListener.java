package com.quanoto.modules.seeding.videoedit.senseme.widget;

import android.view.View;

/* Swallows clicks on the panel content so they don't reach the parent's hide handler. */
public final class StickerViewNoopClickListener implements View.OnClickListener {
    /**
     * Holds no state, so one shared instance serves every panel.
     */
    public static final StickerViewNoopClickListener INSTANCE = new StickerViewNoopClickListener();

    @Override
    public final void onClick(View v) {
    }
}
