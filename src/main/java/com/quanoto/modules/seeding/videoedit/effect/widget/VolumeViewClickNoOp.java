package com.quanoto.modules.seeding.videoedit.effect.widget;

import android.view.View;

// Consumes clicks on the panel so they don't reach the parent
public final class VolumeViewClickNoOp implements View.OnClickListener {
    /**
     * Stateless, so a single shared instance is reused for every registration.
     */
    public static final VolumeViewClickNoOp instance = new VolumeViewClickNoOp();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
