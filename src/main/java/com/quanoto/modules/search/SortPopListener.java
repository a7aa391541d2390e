/*
 * Reacts to the sort popup opened by SortTabClickListener, reaching the activity, sort label and
 * tab item through that listener. Choosing a sort writes the type into the activity's shared
 * search request, resets direction and page, scrolls to top and reloads, then records the click
 * and the new-goods flag. Showing and dismissing the popup fade a dimming background in and out
 * below the sort container. Dismissal also unlocks the drawer and resets the arrow icon on the
 * sort label.
 */
package com.quanoto.modules.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.util2.ListUtils;
import app.search.sort.SortPopup;
import app.util.ViewUtils3;

public class SortPopListener implements SortPopup.SortListener {

    public final SortTabClickListener clickListener;

    public SortPopListener(SortTabClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSortSelected(int sortType) {
        clickListener.activity.mSortPopWindow.dismiss();
        // The request object is shared with the activity, so the getData call below reads this new
        // type.
        clickListener.activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setType(sortType);
        // Only types 0 and 6 change the label text; any other type leaves the previous label
        // unchanged.
        if (sortType == 0) {
            clickListener.sortTextView.setText(clickListener.activity.getString(R.string.brand_sort_widget_text_1));
        } else if (sortType == 6) {
            clickListener.sortTextView.setText(clickListener.activity.getString(R.string.brand_sort_widget_text_2));
        }
        // A new sort always starts with isDesc 0 at page 1, so results are fetched again from the
        // first page.
        clickListener.activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().setIsDesc(0);
        clickListener.activity.searchListRequestInfo.setPageNo(1);
        clickListener.activity.backTop();
        clickListener.activity.getData(true);
        // For types 0 and 6 the new-goods flag is set to match; SortTabClickListener reads it on a
        // later tap to decide whether to restore type 6 or type 0.
        if (sortType == 0) {
            clickListener.activity.clickDotForSortWidget("综合排序");
            clickListener.activity.searchActivityPageInfo.setmIsShowNewGoodsInCategory(false);
        } else if (sortType == 6) {
            clickListener.activity.clickDotForSortWidget("新品优先");
            clickListener.activity.searchActivityPageInfo.setmIsShowNewGoodsInCategory(true);
        }
    }

    @Override
    public void onShow() {
        if (clickListener.activity.mConditionPopBg != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) clickListener.activity.mConditionPopBg.getLayoutParams();
            // Puts the background's top edge at the bottom of the sort container, e.g. a screen Y
            // of 300 and a height of 120 give a top margin of 420.
            marginLayoutParams.topMargin = ViewUtils3.getScreenY(clickListener.activity.mSortContainer) + clickListener.activity.mSortContainer.getHeight();
            clickListener.activity.mConditionPopBg.setVisibility(View.VISIBLE);
            ObjectAnimator
                    .ofFloat(clickListener.activity.mConditionPopBg, "alpha", 0f, 1f)
                    .setDuration(300)
                    .start();
        }
    }

    @Override
    public void onDismiss() {
        if (clickListener.activity.mConditionPopBg != null) {
            // Held in a final local so the end listener hides the same view it faded.
            final View popBg = clickListener.activity.mConditionPopBg;
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(popBg, "alpha", 1f, 0f);
            fadeOut.addListener(new AnimatorListenerAdapter() {
                // Visibility becomes GONE only after the fade ends, so the fade itself stays
                // visible.
                @Override
                public void onAnimationEnd(Animator animation) {
                    popBg.setVisibility(View.GONE);
                }
            });
            fadeOut.setDuration(300).start();
        }
        if (clickListener.activity.mDrawerLayout != null) {
            // Lock mode 0 is DrawerLayout.LOCK_MODE_UNLOCKED, letting the drawer open again.
            clickListener.activity.mDrawerLayout.setDrawerLockMode(0);
        }
        // Default arrow is set first and stays as is when the tab has at most one node.
        clickListener.sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_popup_window_img_1, 0);
        // With several nodes, the arrow depends on whether the current request type is one of this
        // tab's node types, e.g. nodes 0 and 6 with current type 6 set isFound; found keeps
        // sort_popup_window_img_1, otherwise brand_sort_widget_img_4 is shown.
        if (!ListUtils.isEmptyCollection(clickListener.sortTabItem.getSortTabItemNodes()) && clickListener.sortTabItem.getSortTabItemNodes().size() > 1) {
            boolean isFound = false;
            for (int i = 0; i < clickListener.sortTabItem.getSortTabItemNodes().size(); ++i) {
                if (clickListener.sortTabItem.getSortTabItemNodes().get(i).getSortType() == clickListener.activity.searchListRequestInfo.getSearch().getSearchInnerRequestInfo().getInnerSortType().getType()) {
                    isFound = true;
                    break;
                }
            }
            if (isFound) {
                clickListener.sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_popup_window_img_1, 0);
            } else {
                clickListener.sortTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.brand_sort_widget_img_4, 0);
            }
        }
    }

}
