/*
 * A stateless click listener that ignores every click; the single INSTANCE is shared.
 */
package com.quanoto.modules.cart.widget;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public final static NoOpClickListener INSTANCE = new NoOpClickListener();
    @Override
    public final void onClick(View v) {

    }
}
