/*
 * Reacts to the slide container. It shows the top background only on page 0, and when a slide ends
 * at the top or bottom it starts the fragment's refresh or load-more.
 */
package com.quanoto.modules.main.controller;

import com.bradelor.slide.OnSlideListener;

final class SlideListener implements OnSlideListener {
    final SpringTabFragment fragment;

    SlideListener(SpringTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.bradelor.slide.OnSlideListener
    public final void onPageChanged(int page) {
        if (page == 0) {
            this.fragment.mTopBackground.setVisibility(0);
        } else {
            // INVISIBLE hides the background but keeps its space in the layout.
            this.fragment.mTopBackground.setVisibility(4);
        }
    }

    @Override // com.bradelor.slide.OnSlideListener
    public final void onSlideEnd(boolean reachedTop, boolean reachedBottom) {
        // When both edges are reported, reaching the top takes precedence and only the refresh
        // starts.
        if (reachedTop) {
            SpringTabFragment.onRefreshStarted(this.fragment);
        } else if (reachedBottom) {
            SpringTabFragment.onLoadMoreStarted(this.fragment);
        }
    }
}
