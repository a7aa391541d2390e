/*
 * instantiateItem is final here. Subclasses build each page in createItemView, and every page is
 * tagged with "EXPOSURE_VIEW_PAGER_" plus its position. ViewPagerInjectorFactory.exposeCurrentPage
 * later uses this tag to find the page.
 */
package com.quanoto.modules.track.exposure;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.app.track.exposure.inject.ExposurePagerListener;

/**
 * ViewPager Adapter 扩展曝光统计
 */
public abstract class ExposurePagerAdapter extends PagerAdapter implements ExposurePagerListener {

    static {
        ReportUtil.addClassCallTime(-1004021760);
        ReportUtil.addClassCallTime(1592272419);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(container, position);
        String exposureTag = "EXPOSURE_VIEW_PAGER_" + position;
        // setTag(Object) replaces any plain tag the subclass set on the view.
        view.setTag(exposureTag);
        return view;
    }

    /**
     * Adding the view to container is left to this method, since instantiateItem does not do it.
     */
    public abstract View createItemView(ViewGroup container, int position);
}
