/*
 * Styles and binds the tab strip for the music tabs. When tabs are bound, it measures their
 * combined text to choose even or natural tab widths and restores the last selected tab from
 * VideoMusicTabCache. It registers itself as the page listener, so every later selection is saved
 * back to that cache. onStop is forwarded to the shared tab helper, and release resets the helper
 * through its companion.
 */
package com.quanoto.modules.seeding.videomusic.decortor;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.quanoto.R;
import com.quanoto.modules.seeding.videomusic.data.KLVideoMusicTab;
import com.bradelor.tab.SmartTabLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import framework.app.modules.seeding.videomusic.basic.BaseTabDecorator;
import framework.app.modules.seeding.videomusic.tab.VideoMusicTabCache;
import framework.app.modules.seeding.videomusic.tab.VideoMusicTabHelper;
import framework.app.base.util.DensityUtil;
import framework.ui.tab.IndicationInterpolators;

import java.util.List;

public final class KLVideoMusicTabDecorator extends BaseTabDecorator implements ViewPager.OnPageChangeListener {
    /**
     * Taken from the helper's shared instance when the decorator is constructed.
     */
    public final VideoMusicTabHelper tabHelper = VideoMusicTabHelper.Companion.getInstance();

    static {
        ReportUtil.addClassCallTime(-2125698690);
    }

    public KLVideoMusicTabDecorator(Bundle arg) {
        super(arg);
    }

    @Override
    public void release() {
        VideoMusicTabHelper.Companion.release();
    }

    @Override
    public void configureTabLayout(SmartTabLayout tabLayout) {
        tabLayout.setCustomTabView(R.layout.afa, R.id.dgt);
        tabLayout.setNeedBold(true, R.id.dgt);
        // This is only the initial setting; bindTabs recomputes it once the tab names are known.
        tabLayout.setDistributeEvenly(true);
        tabLayout.setIndicationInterpolator(IndicationInterpolators.DEFAULT);
    }

    @Override
    public void bindTabs(SmartTabLayout tabLayout, ViewPager viewPager, List<KLVideoMusicTab> tabs) {
        super.bindTabs(tabLayout, viewPager, tabs);
        int count = tabs.size();
        StringBuilder builder = new StringBuilder();
        for (KLVideoMusicTab tab: tabs) {
            builder.append(tab.getTabName());
        }
        // A saved position outside the current tab list falls back to the first tab. For example,
        // a saved 4 with only 3 tabs becomes 0.
        int savedPos = VideoMusicTabCache.INSTANCE.getSelectedPosition();
        if (savedPos < 0 || savedPos >= count) {
            savedPos = 0;
        }
        // Measures all names joined together at 14dp text, plus 20dp of padding per tab, against
        // the screen width. At density 2 with 4 tabs and 200px of text, 200 + 40×4 = 360px; that
        // fits a 1080px screen, so the tabs are spread evenly.
        Paint paint = new Paint();
        paint.setTextSize(DensityUtil.dpToPx(14));
        float textWidth = paint.measureText(builder.toString());
        tabLayout.setDistributeEvenly(textWidth + DensityUtil.dpToPx(20) * count <= (float) DensityUtil.getScreenWidth());
        // Registered before the restore jump, so that jump is reported to onPageSelected like any
        // other selection.
        tabLayout.setOnPageChangeListener(this);
        // Only a non-zero saved position causes a jump, and false switches pages without a scroll
        // animation.
        if (savedPos != 0) {
            viewPager.setCurrentItem(savedPos, false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Saved so the next bindTabs can reopen the same tab.
        VideoMusicTabCache.INSTANCE.saveSelectedPosition(position);
    }

    @Override
    public void onStop() {
        super.onStop();
        tabHelper.onStop();
    }
}
