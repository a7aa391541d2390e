/*
 * Handles the sort popup opened from a multi-option tab. It applies the chosen sort type to the
 * widget, notifies the listener, fades the widget's overlay in and out with the popup, and resets
 * the tab's arrow when the popup closes. It reaches the widget, the tab TextView and the tab item
 * through the SortTabClickListener that created it.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.quanoto.modules.search.model.SearchSortTabItem;

import app.util2.ListUtils;

import app.search.sort.SortPopup;

public class SortPopCallback implements SortPopup.SortListener {
    private final SortTabClickListener parent;
    private final SearchSortTabItem tab;

    public SortPopCallback(SortTabClickListener parent, SearchSortTabItem tab) {
        this.parent = parent;
        this.tab = tab;
    }

    @Override
    public void onSortSelected(int sortType) {
        parent.widget.mSortPopWindow.dismiss();
        parent.widget.mSortType = sortType;
        // Types 0 and 6 get fixed labels and turn the new-goods flag off or on; other types leave
        // the label and the flag unchanged. Any choice resets the direction to -1.
        if(sortType == 0){
            parent.textView.setText(parent.widget.getContext().getString(R.string.brand_sort_widget_text_1));
            parent.widget.mIsShowNewGoodsInCatalory = false;
        } else if(sortType == 6){
            parent.textView.setText(parent.widget.getContext().getString(R.string.brand_sort_widget_text_2));
            parent.widget.mIsShowNewGoodsInCatalory = true;
        }
        parent.widget.mIsDesc = -1;
        // The listener is not checked here, because the popup only opens after
        // SortTabClickListener has seen a non-null listener.
        parent.widget.mListener.onSortChanged(tab, sortType);
    }

    @Override
    public void onShow() {
        if (parent.widget.mConditionPopBg != null){
            parent.widget.mConditionPopBg.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(parent.widget.mConditionPopBg,"alpha",0,1f).setDuration(300).start();
        }
    }

    @Override
    public void onDismiss() {
        // Fades the overlay out over 300 ms and hides it only when the fade ends, so it stays
        // visible while fading.
        if (parent.widget.mConditionPopBg != null) {
            final View popBg = parent.widget.mConditionPopBg;
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(popBg, "alpha", 1f, 0f);
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    popBg.setVisibility(View.GONE);
                }
            });
            fadeOut.setDuration(300).start();
        }
        boolean isSortTypeUpdate;
        isSortTypeUpdate = false;
        // The arrow first falls back to sort_popup_window_img_1. For a tab with more than one
        // node, it is then set to img_1 or brand_sort_widget_img_4 depending on whether the
        // current sort belongs to parent.item.
        parent.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_popup_window_img_1, 0);
        if (!ListUtils.isEmptyCollection(parent.item.getSortTabItemNodes()) && parent.item.getSortTabItemNodes().size() > 1) {
            for (int i = 0; i < parent.item.getSortTabItemNodes().size(); i++) {
                if (parent.item.getSortTabItemNodes().get(i).getSortType() == parent.widget.mSortType) {
                    isSortTypeUpdate = true;
                    break;
                }
            }
            if (isSortTypeUpdate) {
                parent.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sort_popup_window_img_1, 0);
            } else {
                parent.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.brand_sort_widget_img_4, 0);
            }
        }
    }
}
