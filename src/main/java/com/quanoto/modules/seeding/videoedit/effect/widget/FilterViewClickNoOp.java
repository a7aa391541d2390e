package com.quanoto.modules.seeding.videoedit.effect.widget;

import android.view.View;

// Consumes clicks on the panel so they don't reach the parent, which would hide it
public final class FilterViewClickNoOp implements View.OnClickListener {
    /**
     * Keeps no state, so one shared instance serves every registration.
     */
    public static final FilterViewClickNoOp instance = new FilterViewClickNoOp();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
