/*
 * A refresh-view listener that passes the pull progress, as percent, offset and height, to the
 * fragment on each pulling callback. Its refresh and load-more callbacks do nothing.
 */
package com.quanoto.modules.main.controller;

import com.bradelor.refresh.api.RefreshView;
import com.bradelor.refresh.listener.SimpleRefreshListener;

final class RefreshListener extends SimpleRefreshListener {
    final SpringTabFragment fragment;

    RefreshListener(SpringTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPulling(float percent, int offset, int height) {
        SpringTabFragment.onRefreshScroll(this.fragment, percent, offset, height);
    }

    @Override
    public final void onRefresh(RefreshView refreshView) {
    }

    @Override
    public final void onLoadMore(RefreshView refreshView) {
    }
}
