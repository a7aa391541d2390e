/*
 * Tab bar for this section, built from tab models on top of SmartTabLayout. setupWithModels
 * rebuilds the strip and fills mTabHolders in the same order as the strip's children.
 * setTabSelected marks the holder at an index, moves the strip indicator and scrolls to it.
 * mSelectedIndex is shared between these two paths, so a selection stored before the tabs exist is
 * marked as the tabs are built. updateStickPercent tints the background, passes the inverse
 * percent to every holder and hands the percent to HomeCTabManager.
 */
package com.quanoto.modules.main.csection.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.csection.model.HomeCSectionNewTabModel;
import com.quanoto.modules.track.TrackHelper;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.tab.SmartTabStrip;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeCSectionSmartTabLayout extends SmartTabLayout {

    /**
     * Holds one holder per tab, with the index matching the tab's position in the strip and its
     * view tag.
     */
    private List<TabHolder> mTabHolders;

    private int mSelectedIndex = -1;
    /**
     * Starts as NaN so the first updateStickPercent call always applies, because NaN compares
     * unequal to every float.
     */
    private float mTabStickPercent = Float.NaN;

    static {
        ReportUtil.addClassCallTime(-21642354);
    }

    public HomeCSectionSmartTabLayout(Context context) {
        super(context);
        mTabHolders = new ArrayList<>();
    }

    public HomeCSectionSmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabHolders = new ArrayList<>();
    }

    public HomeCSectionSmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTabHolders = new ArrayList<>();
    }

    public void setTabSelected(final int position) {
        // A null handler means the view is not attached yet. Posting delays the selection until
        // after attach, and the inner method checks again.
        if (getHandler() == null) {
            //可能SmartTabLayout还没有attach，需要延时到onAttach之后再设置
            post(new Runnable() {
                @Override
                public void run() {
                    setTabSelectedInner(position);
                }
            });
        } else {
            setTabSelectedInner(position);
        }
    }

    private void setTabSelectedInner(final int position) {
        if (mSelectedIndex != position && getHandler() != null) {
            final SmartTabStrip stripLayout = getTabStrip();
            if (stripLayout != null) {
                // The index is stored even when it is out of range here, so setupWithModels can
                // later mark that tab as selected when it builds it.
                mSelectedIndex = position;
                final int tabCount = mTabHolders.size();
                if (position >= 0 && position < tabCount) {
                    for (int i = 0; i < tabCount; i++) {
                        mTabHolders.get(i).setSelected(position == i);
                    }
                    // The indicator is placed on the tab with a zero page offset, and the strip is
                    // scrolled so the tab is visible.
                    stripLayout.onViewPagerPageChanged(position, 0f);
                    scrollToTab(position, 0f);
                }
            }
        }
    }

    private TabHolder createTabView(HomeCSectionNewTabModel.TabModel data) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null root drops the layout's root parameters, which is why explicit
        // wrap-content width and match-parent height are set below.
        final View view = inflater.inflate(R.layout.y5, null);
        TabHolder tabHolder = new TabHolder(view);
        tabHolder.mTitle.setText(data.title);
        // Without a sell point, the description line is removed from layout so the title can take
        // its space.
        tabHolder.isSellPointEmpty = TextUtils.isEmpty(data.sellPoint);
        if (tabHolder.isSellPointEmpty) {
            tabHolder.mDesc.setVisibility(GONE);
        } else {
            tabHolder.mDesc.setText(data.sellPoint);
            tabHolder.mDesc.setVisibility(VISIBLE);
        }
        mTabHolders.add(tabHolder);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return tabHolder;
    }

    public void updateStickPercent(final int position, final float percent) {
        if (mTabStickPercent != percent) {
            mTabStickPercent = percent;
            // Maps the percent to a gray level. A percent of 0 gives 240, the same gray as the
            // non-red background, and a percent of 1 gives 255, which is white.
            final int value = 240 + (int) (percent * 15);
            setBackgroundColor(Color.rgb(value, value, value));
            // Holders get the inverse value, so at a percent of 1 they receive 0.
            final float percent2 = 1f - mTabStickPercent;
            final int tabCount = mTabHolders.size();
            for (int i = 0; i < tabCount; i++) {
                mTabHolders.get(i).updateStickPercent(position, percent2);
            }
            HomeCTabManager.getInstance().setStickPercent(percent);
        }
    }

    public void updateBackgroundColor(final boolean isRedTab) {
        if (isRedTab) {
            setBackgroundResource(R.drawable.qe);
        } else {
            setBackgroundColor(0xfff0f0f0);
        }
    }

    public void setupWithModels(List<HomeCSectionNewTabModel.TabModel> models, OnClickListener listener) {
        // The holders, the tab view list and the strip children are all cleared together, so the
        // indices of the three stay in step.
        mTabHolders.clear();
        getTabViewList().clear();
        final SmartTabStrip stripLayout = getTabStrip();
        stripLayout.removeAllViews();
        final int screenWidth = DensityUtils.getScreenWidth();
        final int minTabWidth = DensityUtils.dpToPxFloat(66);
        final int newTabHeight = HomeCSectionSmartTabWidget.MIN_HEIGHT;
        // Icon width is about 1.27 times the tab height, keeping a fixed aspect ratio.
        final int newWidth = (int) (newTabHeight * 1.2666f);
        // The tab width is a fifth of the screen, but never less than 66dp. With a 1080px screen
        // and 66dp at 198px, the width is 216px.
        final int width = Math.max(minTabWidth, (screenWidth / 5));
        final int size = CollectionUtils.size(models);
        // With a 216px width, 4 tabs take 864px, which is less than 1080px, so they share the
        // width equally by weight. 5 tabs take 1080px, which is not less, so each keeps the fixed
        // 216px width and the strip scrolls.
        final boolean isDivided = size * width < screenWidth;
        for (int index = 0; index < size; ++index) {
            final HomeCSectionNewTabModel.TabModel data = models.get(index);
            final TabHolder tabHolder = createTabView(data);
            final View view = tabHolder.mParent;
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (isDivided) {
                params.width = 0;
                params.weight = 1f;
            } else {
                params.width = width;
            }
            // The tab's index travels as the view tag, so the shared click listener can tell which
            // tab was clicked.
            view.setTag(index);
            view.setOnClickListener(listener);
            // Both branches reset the holder to a stick percent of 1. Only the selected state
            // differs, and it comes from an index stored earlier.
            if (mSelectedIndex == index) {
                view.setSelected(true);
                tabHolder.updateStickPercent(0, 1f);
            } else {
                view.setSelected(false);
                tabHolder.updateStickPercent(0, 1f);
            }
            final String iconUrl = data.icon;
            final String iconUrl2 = data.clickIcon;
            if (!TextUtils.isEmpty(iconUrl) || !TextUtils.isEmpty(iconUrl2)) {
                tabHolder.iconWidth = newWidth;
                tabHolder.iconHeight = newTabHeight;
                // The loader gets one image target for the normal state and another for
                // android.R.attr.state_selected. When either URL is empty, hide is called on it
                // instead of loading that image.
                final TabIconLoader tabIconLoader = new TabIconLoader(tabHolder);
                if (!TextUtils.isEmpty(iconUrl)) {
                    ImageLoader.load(iconUrl, newWidth, newTabHeight, tabIconLoader.getTarget(0));
                } else {
                    tabIconLoader.hide();
                }
                if (!TextUtils.isEmpty(iconUrl2)) {
                    ImageLoader.load(iconUrl2, newWidth, newTabHeight, tabIconLoader.getTarget(android.R.attr.state_selected));
                } else {
                    tabIconLoader.hide();
                }
            }
            // Each view is added to the strip and to the tab view list in the same loop, so both
            // hold the tabs in model order.
            stripLayout.addView(view);
            getTabViewList().add(view);
            //埋点
            TrackHelper.bindTrackInfo(view, "home_area_c_tabs", data.title, "");
        }
    }

}
