/*
 * A retry from the loading view's network error state reloads from scratch through loadFirstPage,
 * which replaces the comment page.
 */
package com.quanoto.spring.ui.goodsdetail.evaluate;

import com.quanoto.common.widgets.LoadingView;

class RetryListener implements LoadingView.NetWrongRefreshListener {
    final EvaluateFragment fragment;

    RetryListener(EvaluateFragment evaluateFragment) {
        this.fragment = evaluateFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadFirstPage();
    }
}
