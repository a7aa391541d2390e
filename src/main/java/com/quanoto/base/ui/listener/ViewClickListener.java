package com.quanoto.base.ui.listener;

import android.view.View;

/**
 * A click listener whose subclasses handle the click in {@link #onViewClick(View)}.
 */
public abstract class ViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /** Handles a click on the view the listener is set on. */
    public abstract void onViewClick(View v);
}
