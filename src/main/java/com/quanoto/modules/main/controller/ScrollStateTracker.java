package com.quanoto.modules.main.controller;

import androidx.recyclerview.widget.RecyclerView;

import app.main.modules.home.helper.HomeScrollState;

/**
 * The older dynamic home's scroll distance from the list top (see HomeScrollState), fed with each
 * vertical scroll step.
 */
class ScrollStateTracker extends HomeScrollState {

    void update(RecyclerView.LayoutManager layoutManager, int dy) {
        onScrolled(layoutManager, 0, dy);
    }

    int getScrolledY() {
        return offset;
    }
}
