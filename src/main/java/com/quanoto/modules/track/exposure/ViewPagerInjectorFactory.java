/*
 * Wires an ExposureListener to a ViewPager. On each page selection it reports the previous page
 * view as hidden and exposes the new one. exposeCurrentPage finds the page by the tag that
 * ExposurePagerAdapter sets and stamps the page's ExposureTrack with the current time. It stores
 * that track on the view, reports the view as shown and remembers it in lastView.
 * AdapterChangeListener calls the same method after an adapter swap.
 */
package com.quanoto.modules.track.exposure;

import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.app.base.util.ErrorLogger;
import lib.app.track.exposure.inject.ExposureListener;
import lib.app.track.exposure.inject.ExposurePagerListener;
import lib.app.track.exposure.inject.InjectorFactory;

import java.lang.ref.WeakReference;

public final class ViewPagerInjectorFactory extends InjectorFactory {

    /**
     * Held weakly so a remembered page does not keep its view alive. It is updated only when a
     * page view is found.
     */
    public WeakReference<View> lastView;

    static {
        ReportUtil.addClassCallTime(1980912645);
    }

    @Override
    public void inject(final ViewGroup container, final ExposureListener listener) {
        if (!(container instanceof ViewPager)) {
            throw new IllegalArgumentException(ViewPagerInjectorFactory.class.getSimpleName() + ": ViewPager is needed");
        }
        ViewPager viewPager = (ViewPager) container;
        // ViewPager does not fire onPageSelected when an adapter is set, so this listener covers
        // the first page of a new adapter.
        viewPager.addOnAdapterChangeListener(new AdapterChangeListener(this, container, listener));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Nothing is hidden on the first selection, or once the remembered view has been
                // collected.
                if ((lastView != null ? lastView.get() : null) != null) {
                    listener.onViewHidden(lastView != null ? lastView.get() : null);
                }
                exposeCurrentPage((ViewPager) container, listener, position);
            }
        });
    }

    /**
     * An adapter that does not implement ExposurePagerListener only logs an error. If no view
     * carries the position's tag yet, nothing is shown and lastView keeps the previous page.
     * getExposureTrack must return non-null for any position whose view is found, since
     * setPrevTime is called on it.
     */
    public final void exposeCurrentPage(ViewPager viewPager, ExposureListener listener, int position) {
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter instanceof ExposurePagerListener) {
            ExposurePagerListener adapter = (ExposurePagerListener) pagerAdapter;
            ExposureTrack exposureTrack = adapter.getExposureTrack(position);
            // findViewWithTag compares with equals, so this string must match the one
            // ExposurePagerAdapter.instantiateItem builds.
            View itemView = viewPager.findViewWithTag("EXPOSURE_VIEW_PAGER_" + position);
            if (itemView != null) {
                exposureTrack.setPrevTime(SystemClock.elapsedRealtime());
                itemView.setTag(R.id.ay9, exposureTrack);
                listener.onViewShown(itemView);
                lastView = new WeakReference<>(itemView);
            }
        } else {
            ErrorLogger.error(ViewPagerInjectorFactory.class.getSimpleName(), "ViewPagerAdapter need IMPLEMENT ExposurePagerListener!!! ");
        }
    }

}
