/*
 * Shows three lists of collected items as tabs in a ViewPager under a tab strip taken from the
 * title layout, and keeps the tracking attributes matched to the selected tab. Page changes write
 * the tab's ID into the inherited baseDotBuilder's common map and fire a page-view dot.
 * buildCommDotMap and buildJumpAttributeMap read the ViewPager's current item to set the same ID
 * when dots are built. Touch-down events are also broadcast before normal dispatch.
 */
package com.quanoto.modules.personal.quanoto.userinfo;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;

import com.quanoto.R;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.title.TitleLayout;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.personalcenter.page.GoodsCollectFragment;
import com.quanoto.modules.personalcenter.page.AlbumCollectFragment;
import com.quanoto.modules.personalcenter.page.DiscoveryCollectFragment;
import app.common.modules.seeding.pager.TabFragmentPagerAdapter;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyHobbiesActivity extends BaseActivity {
    private SmartTabLayout mTabLayout;
    private ViewPager mViewPage;
    private List<Fragment> fragments;
    private List<String> titles;
    private TabFragmentPagerAdapter mCollectFragmentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hobbies);
        mTitleLayout = (TitleLayout) findViewById(R.id.hobbies_title);
        // The tab strip is found by tag inside the title layout, not by id.
        mTabLayout = (SmartTabLayout) mTitleLayout.findViewWithTag(2097152);
        mViewPage = (ViewPager) findViewById(R.id.vp_collect);

        fragments = new ArrayList<>();
        fragments.add(new GoodsCollectFragment());
        fragments.add(new DiscoveryCollectFragment());
        fragments.add(new AlbumCollectFragment());

        titles = new ArrayList<>();
        titles.add("商品");
        // The middle title comes from a stored preference, with a fixed default when none is
        // stored; titles pair with fragments by index.
        titles.add(PreferenceUtils.getString("favorlistTab", "有好物"));
        titles.add("专辑");

        mCollectFragmentAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPage.setAdapter(mCollectFragmentAdapter);
        // Setting the limit to the page count, here 3, keeps all three fragments alive when
        // switching tabs instead of rebuilding them.
        mViewPage.setOffscreenPageLimit(mCollectFragmentAdapter.getCount());
        mTabLayout.setViewPager(mViewPage);
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 follow the order the fragments were added; any other
                // position keeps the previous ID but still fires the dot.
                if (position == 0) {
                    baseDotBuilder.commAttributeMap.put("ID", "商品");
                } else if (position == 1) {
                    baseDotBuilder.commAttributeMap.put("ID", "新发现");
                } else if (position == 2) {
                    baseDotBuilder.commAttributeMap.put("ID", "专辑");
                }
                baseDotBuilder.pageViewDot(getStatisticPageType());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsTracker.trackPageView("收藏的商品页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getStatisticPageType() {
        return "favoritePage";
    }

    @Override
    public boolean buildCommDotMap() {
        // The first tab's ID is written first so the map has a value even when the ViewPager is
        // not valid; the current tab then overrides it.
        baseDotBuilder.commAttributeMap.put("ID", "商品");
        if (ObjectUtils.isViewValid(mViewPage)) {
            int currentItem = mViewPage.getCurrentItem();
            if (currentItem == 0) {
                baseDotBuilder.commAttributeMap.put("ID", "商品");
            } else if (currentItem == 1) {
                baseDotBuilder.commAttributeMap.put("ID", "新发现");
            } else if (currentItem == 2) {
                baseDotBuilder.commAttributeMap.put("ID", "专辑");
            }
        }
        return super.buildCommDotMap();
    }

    /**
     * Writes into jumpAttributeMap, a static map on BaseDotBuilder shared by every user of that
     * class, and returns that same map.
     */
    public Map<String, String> buildJumpAttributeMap() {
        if (ObjectUtils.isViewValid(mViewPage)) {
            int currentItem = mViewPage.getCurrentItem();
            if (currentItem == 0) {
                BaseDotBuilder.jumpAttributeMap.put("ID", "商品");
            } else if (currentItem == 1) {
                BaseDotBuilder.jumpAttributeMap.put("ID", "新发现");
            } else if (currentItem == 2) {
                BaseDotBuilder.jumpAttributeMap.put("ID", "专辑");
            }
        }
        return BaseDotBuilder.jumpAttributeMap;
    }

    @Override
    public void menuItemClickDot(int position) {
        super.menuItemClickDot(position);
        // Runs after the base method and adds the zone and the menu position to the shared jump
        // map.
        BaseDotBuilder.jumpAttributeMap.put("zone", "导航菜单栏");
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event is sent before super, so its listeners hear of the touch before
                // any child view handles it; other actions dispatch unchanged.
                com.quanoto.modules.personalcenter.event.MotionEvent.sendActionDownEvent();
                ret = super.dispatchTouchEvent(ev);
                break;
            default:
                ret = super.dispatchTouchEvent(ev);
                break;
        }
        return ret;
    }
}
