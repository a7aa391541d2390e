/*
 * Handles the sort popup's callbacks for a SortTabClickListener and reads and writes the category
 * activity's sort state through it. Choosing a sort type stores it, resets direction and page,
 * reloads data and records the choice. Showing and dismissing the popup fade the condition
 * background in and out over 300ms. On dismiss, the tab's arrow icon is set by whether the current
 * sort type is one of that tab's nodes.
 */
package com.quanoto.modules.search.reconstruction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quanoto.R;

import com.quanoto.base.util.collections.CollectionUtils;
import app.search.sort.SortPopup;

public class SortPopWindowListener implements SortPopup.SortListener {
    public final SortTabClickListener listener;

    public SortPopWindowListener(SortTabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSortSelected(int sortType) {
        // Only types 0 and 6 change the label; any other type keeps the previous text.
        listener.activity.mSortPopWindow.dismiss();
        listener.activity.mSortType = sortType;
        if (listener.activity.mSortType == 0) {
            listener.sortTextView.setText(listener.activity.getString(R.string.goods_sort_with_price));
        } else if (listener.activity.mSortType == 6) {
            listener.sortTextView.setText(listener.activity.getString(R.string
                    .goods_sort_latest_shelves));
        }

        // The direction flag goes back to 0 and the page back to 1 before getData(true), so
        // results restart from the first page.
        listener.activity.mIsDesc = 0;
        listener.activity.mCurrentPage = 1;
        listener.activity.getData(true);
        // The new-goods flag follows the last choice between 0 and 6, and other types leave it
        // unchanged. SortTabClickListener reads this flag to pick which of the two types to switch
        // back to.
        if (sortType == 0) {
            listener.activity.clickDotForSortWidget("综合排序");
            listener.activity.mIsShowNewGoodsInCatalory = false;
        } else if (sortType == 6) {
            listener.activity.clickDotForSortWidget("新品优先");
            listener.activity.mIsShowNewGoodsInCatalory = true;
        }
    }

    @Override
    public void onDismiss() {
        if (null != listener.activity.mConditionPopBg) {
            final View popBg = listener.activity.mConditionPopBg;
            ObjectAnimator anim = ObjectAnimator.ofFloat(popBg, "alpha",
                    1, 0);
            // The background is hidden only when the fade ends, so it stays visible through the
            // 300ms fade-out.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    popBg.setVisibility(View.GONE);
                }
            });
            anim.setDuration(300);
            anim.start();
        }
        // The drawer is set back to unlocked so it can be opened again after the popup closes.
        if (listener.activity.mDrawerLayout != null) {
            listener.activity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        listener.sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down,
                0);

        // Tabs with fewer than two nodes keep the plain down arrow. For other tabs, the arrow
        // stays plain when the current type is one of the tab's nodes, and otherwise uses
        // selector_sort_price_item.
        if (CollectionUtils.isEmpty(listener.sortTabItem.getSortTabItemNodes()) || listener.sortTabItem.getSortTabItemNodes().size() <=
                1) {
            return;
        }
        boolean isFocus = false;
        for (int i = 0; i < listener.sortTabItem.getSortTabItemNodes().size(); i++) {
            if (listener.sortTabItem.getSortTabItemNodes().get(i).getSortType() ==
                    listener.activity.mSortType) {
                isFocus = true;
                break;
            }
        }
        if (isFocus) {
            listener.sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        } else {
            listener.sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                    .selector_sort_price_item, 0);
        }
    }

    @Override
    public void onShow() {
        // The background is made visible before the fade-in because onDismiss leaves it GONE.
        if (null != listener.activity.mConditionPopBg) {
            listener.activity.mConditionPopBg.setVisibility(View.VISIBLE);
            ObjectAnimator anim = ObjectAnimator.ofFloat(listener.activity.mConditionPopBg, "alpha",
                    0, 1);
            anim.setDuration(300);
            anim.start();
        }
    }
}
