/*
 * A click listener whose onClick does nothing, shared through one static instance so callers can
 * consume clicks without reacting to them.
 */
package com.quanoto.modules.seeding.videoedit.record.widget;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener EMPTY_CLICK_LISTENER = new NoOpClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
