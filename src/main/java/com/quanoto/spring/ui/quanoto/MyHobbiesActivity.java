/*
 * Shows the user's favorites in three tabs (goods, discovery and albums) on a ViewPager linked to
 * a SmartTabLayout. Tracking code reports the selected tab through the "ID" attribute in
 * dotBuilder.commAttributeMap. Both isPageTrackable and the page-change listener set that value,
 * and each tab change also sends a page-view dot.
 */
package com.quanoto.spring.ui.quanoto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.quanoto.R;
import com.bradelor.tab.SmartTabLayout;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.quanoto.adapter.HobbiesPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyHobbiesActivity extends BaseActivity {
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    private HobbiesPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    public final String getPageName() {
        return "favoritePage";
    }

    /**
     * Defaults "ID" to the goods tab and then overrides it from the current page once viewPager
     * exists. This makes calls that arrive before onCreate assigns the field still report a value.
     */
    @Override
    public final boolean isPageTrackable() {
        dotBuilder.commAttributeMap.put("ID", "商品");
        if(ObjectUtils.isNotNull(viewPager)){
            int k = viewPager.getCurrentItem();
            if(k == 0){
                dotBuilder.commAttributeMap.put("ID", "商品");
            }else if(k==1){
                dotBuilder.commAttributeMap.put("ID", "新发现");
            }else if(k==2){
                dotBuilder.commAttributeMap.put("ID", "专辑");
            }
        }
        return super.isPageTrackable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hobbies);

        tabLayout = (SmartTabLayout) findViewById(R.id.tab_collect);
        viewPager = (ViewPager) findViewById(R.id.vp_collect);
        fragments = new ArrayList<>();
        fragments.add(new GoodsFavoriteFragment());
        fragments.add(new DiscoverFavoriteFragment());
        fragments.add(new AlbumFavoriteFragment());

        titles = new ArrayList<>();
        titles.add("商品");
        // The middle tab title comes from the "favorlistTab" preference, with 有好物 as the default.
        titles.add(PreferenceUtils.getString("favorlistTab", "有好物"));
        titles.add("专辑");

        // fragments and titles are built in the same order, so index 0..2 pairs each page with its
        // tab title.
        pagerAdapter = new HobbiesPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count of 3, so all three fragments stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setViewPager(viewPager);
        tabLayout.setCustomTabView(R.layout.home_tab_image_layout, R.id.tab_text);
        // The listener is set on the tab layout, which passes page changes on after its own tab
        // updates.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    dotBuilder.commAttributeMap.put("ID", "商品");
                } else if (position == 1) {
                    dotBuilder.commAttributeMap.put("ID", "新发现");
                } else if (position == 2) {
                    dotBuilder.commAttributeMap.put("ID", "专辑");
                }
                // Sent after "ID" is updated, so each page-view dot carries the newly selected
                // tab.
                dotBuilder.pageViewDot(getPageName());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackUtils.trackPage("收藏的商品页");
    }
}
