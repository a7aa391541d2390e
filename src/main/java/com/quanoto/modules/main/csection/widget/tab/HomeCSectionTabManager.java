package com.quanoto.modules.main.csection.widget.tab;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What the guess-like tabs know of the home list they sit in: its scroll state (idle, dragged,
 * settling), told by the home as it changes.
 */
public class HomeCSectionTabManager {

    private static final HomeCSectionTabManager INSTANCE = new HomeCSectionTabManager();

    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public static HomeCSectionTabManager getInstance() {
        return INSTANCE;
    }

    public void onScrollStateChanged(int state) {
        scrollState = state;
    }
}
