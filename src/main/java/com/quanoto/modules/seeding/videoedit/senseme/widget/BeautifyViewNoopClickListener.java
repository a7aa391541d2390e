package com.quanoto.modules.seeding.videoedit.senseme.widget;

import android.view.View;

/* Swallows clicks on the panel content so they don't reach the parent's hide handler. */
public final class BeautifyViewNoopClickListener implements View.OnClickListener {
    /**
     * Holds no state, so one shared instance serves every panel.
     */
    public static final BeautifyViewNoopClickListener INSTANCE = new BeautifyViewNoopClickListener();

    @Override
    public final void onClick(View v) {
    }
}
