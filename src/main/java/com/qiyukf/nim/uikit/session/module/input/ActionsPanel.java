/*
 * Builds a paged panel of input actions with a dot indicator under it. init gives the pager an
 * ActionsPagerAdapter over the action list, then initPageListener makes every page selection
 * redraw the indicator. setIndicator never updates dots in place: it clears the group and rebuilds
 * every dot on each call.
 */
package com.qiyukf.nim.uikit.session.module.input;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtils;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ActionsPanel {

    static {
        ReportUtil.addClassCallTime(424990298);
    }

    public static void init(View rootView, List<BaseAction> actions) {
        final ViewPager actionsPager = rootView.findViewById(R.id.action_panel_pager);
        final ViewGroup indicator = rootView.findViewById(R.id.indicator);

        final ActionsPagerAdapter actionsPagerAdapter = new ActionsPagerAdapter(actionsPager, actions);

        actionsPager.setAdapter(actionsPagerAdapter);
        // The dot count is the adapter's page count, so the indicator matches however the adapter
        // splits the actions into pages.
        initPageListener(indicator, actionsPagerAdapter.getCount(), actionsPager);
    }

    private static void initPageListener(final ViewGroup indicator, final int count, final ViewPager actionsPager) {
        actionsPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                setIndicator(indicator, count, position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The listener fires only when the page changes, so the first page's dots are drawn here
        // directly.
        setIndicator(indicator, count, 0);
    }

    public static void setIndicator(final ViewGroup group, int length, int index) {
        // With zero or one page a dot row would be pointless, so the group is just emptied.
        if (length <= 1) {
            group.removeAllViews();
            return;
        }

        group.removeAllViews();

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dp2px(2), 0, DensityUtils.dp2px(2), 0);

        // For length 3 and index 1 this adds three dots, and only the middle one gets the selected
        // background.
        for (int i = 0; i < length; i++) {
            final ImageView iv = new ImageView(group.getContext());
            // Each dot's view id equals its page index.
            iv.setId(i);
            if (i == index) {
                iv.setBackgroundResource(R.drawable.ysf_bg_tool_page_selected);
            } else {
                iv.setBackgroundResource(R.drawable.ysf_bg_tool_page_unselected);
            }
            group.addView(iv, params);
        }
    }
}
