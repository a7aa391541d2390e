/*
 * Shows four guide pages in a ViewPager, each a WelcomeBannerView given three drawables, and
 * leaves for the main screen only when the fourth page is tapped. The views are built once into
 * the pages list before the adapter is set. The adapter then adds and removes those same instances
 * as the pager asks for positions.
 */
package com.quanoto.spring.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quanoto.R;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.ui.welcome.banner.WelcomeBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * 包含了4个导航页引导图的ViewPager
     */
    private ViewPager pager;
    /**
     * 引导页列表
     */
    private List<View> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // 初始化控件
        initWidget();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        // The list must be filled before setAdapter, since getCount and instantiateItem read it.
        pages = new ArrayList<View>();
        pager = (ViewPager) findViewById(R.id.welcome_view_pager);
        WelcomeBannerView pageView1 = new WelcomeBannerView(this);
        pageView1.setImages(R.drawable.welcome_left_01, R.drawable.welcome_middle_01, R.drawable.welcome_right_01);
        pages.add(pageView1);
        WelcomeBannerView pageView2 = new WelcomeBannerView(this);
        pageView2.setImages(R.drawable.welcome_left_02, R.drawable.welcome_middle_02, R.drawable.welcome_right_02);
        pages.add(pageView2);
        WelcomeBannerView pageView3 = new WelcomeBannerView(this);
        pageView3.setImages(R.drawable.welcome_left_03, R.drawable.welcome_middle_03, R.drawable.welcome_right_03);
        pages.add(pageView3);
        WelcomeBannerView pageView4 = new WelcomeBannerView(this);
        pageView4.setImages(R.drawable.welcome_left_04, R.drawable.welcome_middle_04, R.drawable.welcome_right_04);
        pages.add(pageView4);
        //跳到我们的应用中去
        pageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            }
        });
        pager.setAdapter(new GuidePagerAdapter());
        // The page change listener does nothing in any callback.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public final void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
                // 无处理
            }

            @Override
            public final void onPageSelected(int pos) {
                // 无处理
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
                // 无处理
            }
        });
    }

    /**
     * 引导页PagerAdapter<br>
     */
    private final class GuidePagerAdapter extends PagerAdapter {

        @Override
        public final Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return pages.get(position);
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * The view is detached from the pager but kept in pages, so the same instance is added
         * again when its position comes back.
         */
        @Override
        public final void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public final int getCount() {
            // Always 4, the views added in initWidget.
            return pages.size();
        }
    }
}
