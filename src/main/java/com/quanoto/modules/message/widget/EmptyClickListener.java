/*
 * A click listener whose onClick does nothing, shared through the single INSTANCE.
 */
package com.quanoto.modules.message.widget;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
    }
}
