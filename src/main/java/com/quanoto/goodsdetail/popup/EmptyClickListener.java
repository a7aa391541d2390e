/*
 * A shared listener whose onClick does nothing, so a view it is attached to takes clicks without
 * acting on them.
 */
package com.quanoto.goodsdetail.popup;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public void onClick(View v) {
        // Do nothing.
    }
}
