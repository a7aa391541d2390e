/*
 * A stateless click listener whose onClick does nothing, shared through one static instance.
 */
package com.quanoto.modules.search.widget.similar;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
