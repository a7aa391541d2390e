/*
 * Tab bar of three text tabs that both drives a ViewPager and mirrors its position. init inflates
 * the layout and finds the three TextViews. Clicking a tab sets the pager's current item, and the
 * pager's page-change listener then marks the matching tab as selected. setViewPager must run
 * before any tab is clicked, because the click listener reads viewPager directly. The setTab
 * methods only make a tab visible and set its label.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class BFTabBarLayout extends LinearLayout {

    private ViewPager viewPager;
    private TextView tabOneTextView;
    private TextView tabTwoTextView;
    private TextView tabThreeTextView;
    public BFTabBarLayout(Context context){
        super(context);
        init(context);
    }

    public BFTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the tab bar layout into this view and attaches one shared click listener to all
     * three tabs. Both constructors call it, so the tab views exist before any setter or
     * setViewPager runs.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.drabelor_business_beauty_filter_tab_bar, this);
        tabOneTextView = (TextView) view.findViewById(R.id.tv_bf_tab_one);
        tabTwoTextView = (TextView) view.findViewById(R.id.tv_bf_tab_two);
        tabThreeTextView = (TextView) view.findViewById(R.id.tv_bf_tab_three);
        tabOneTextView.setOnClickListener(tabClickListener);
        tabTwoTextView.setOnClickListener(tabClickListener);
        tabThreeTextView.setOnClickListener(tabClickListener);
    }

    /**
     * Matches the clicked view by reference against the three tabs and moves the pager to position
     * 0, 1 or 2. Clicks from any other view do nothing.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tabOneTextView) {
                viewPager.setCurrentItem(0);
            } else if (v == tabTwoTextView) {
                viewPager.setCurrentItem(1);
            } else if (v == tabThreeTextView) {
                viewPager.setCurrentItem(2);
            }
        }
    };

    /**
     * Binds the view pager and selects the first tab.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Adding the listener does not report the current page, so onPageSelected(0) is called
        // directly to highlight tab one right away.
        pageChangeListener.onPageSelected(0);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Marks exactly one tab as selected for positions 0 to 2. Any other position leaves
            // the current selection unchanged.
            switch (position) {
                case 0 :
                    tabOneTextView.setSelected(true);
                    tabTwoTextView.setSelected(false);
                    tabThreeTextView.setSelected(false);
                    break;
                case 1 :
                    tabOneTextView.setSelected(false);
                    tabTwoTextView.setSelected(true);
                    tabThreeTextView.setSelected(false);
                    break;
                case 2 :
                    tabOneTextView.setSelected(false);
                    tabTwoTextView.setSelected(false);
                    tabThreeTextView.setSelected(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Each tab setter also makes its tab visible. Tabs that are never set keep the visibility
     * given by the inflated layout.
     */
    public void setTabOne(String text) {
        tabOneTextView.setVisibility(VISIBLE);
        tabOneTextView.setText(text);
    }

    public void setTabTwo(String text) {
        tabTwoTextView.setVisibility(VISIBLE);
        tabTwoTextView.setText(text);
    }

    public void setTabThree(String text) {
        tabThreeTextView.setVisibility(VISIBLE);
        tabThreeTextView.setText(text);
    }
}
