/*
 * Runs when posted by AdapterChangeListener and exposes the pager's current item through the
 * owner's factory, listener and container.
 */
package com.quanoto.modules.track.exposure;

import android.support.v4.view.ViewPager;

public final class ReexposeRunnable implements Runnable {

    public final AdapterChangeListener owner;

    public ReexposeRunnable(AdapterChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The casts hold for owners created by ViewPagerInjectorFactory.inject, which rejects
        // containers that are not a ViewPager.
        owner.factory.exposeCurrentPage((ViewPager) owner.container,
                owner.exposeListener,
                ((ViewPager) owner.container).getCurrentItem());
    }

}
