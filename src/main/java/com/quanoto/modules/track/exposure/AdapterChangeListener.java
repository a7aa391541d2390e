/*
 * Re-exposes a ViewPager's current page after its adapter is replaced. The event only posts a
 * ReexposeRunnable to the container, which later calls factory.exposeCurrentPage with the pager's
 * current item. ReexposeRunnable reads the three fields directly.
 */
package com.quanoto.modules.track.exposure;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import lib.app.track.exposure.inject.ExposureListener;

public final class AdapterChangeListener implements ViewPager.OnAdapterChangeListener {

    public final ViewPagerInjectorFactory factory;
    public final ViewGroup container;
    public final ExposureListener exposeListener;

    public AdapterChangeListener(ViewPagerInjectorFactory factory,
                          ViewGroup container, ExposureListener exposeListener) {
        this.factory = factory;
        this.container = container;
        this.exposeListener = exposeListener;
    }

    /**
     * Both adapters are ignored; only the page currently shown matters.
     */
    @Override
    public final void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        //PagerAdapter更新后，重新曝光当前page
        container.post(new ReexposeRunnable(this));
    }
}
