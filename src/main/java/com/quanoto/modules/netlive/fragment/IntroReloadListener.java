/*
 * Lets the loading view's network-error retry re-send the intro request through the fragment's
 * loadIntro.
 */
package com.quanoto.modules.netlive.fragment;

import com.quanoto.modules.net.LoadingView;

public final class IntroReloadListener implements LoadingView.NetWrongRefreshListener {
    final IntroduceFragment fragment;

    public IntroReloadListener(IntroduceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReloading() {
        fragment.loadIntro();
    }
}
