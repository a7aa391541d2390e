/*
 * Receives the bottom keyword list loaded for the search activity and shows it by writing straight
 * into the activity's fields. On success with words, it hides the bottom view, appends a
 * BottomKeyModel to the list adapter, creates one SearchBottomKeyLayout inside the no-result view
 * if none exists, fills it and tracks the display; an empty list or a failure resets the bottom
 * area instead.
 */
package com.quanoto.modules.search.reconstruction;

import android.view.View;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.R;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.search.track.SearchTracker;
import com.quanoto.modules.search.model.list.BottomKeyModel;
import com.quanoto.modules.search.widget.SearchBottomKeyLayout;

import java.util.List;

final class KeyListCallback implements ComponentCallback.DataCallback {


    final OldSearchActivity activity;

    KeyListCallback(OldSearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onSuccess(Object object) {
        final List list = (List) object;
        // The result is ignored only when a search is in progress and the no-result view is
        // showing.
        if (!activity.mIsSearch || activity.mNoResultView.getVisibility() != View.VISIBLE) {
            activity.mKeyList = list;
            if (CollectionUtils.isEmpty(activity.mKeyList)) {
                // 为空，关掉底部的输入框

                activity.resetBottom();

            } else {
                activity.mBottomView.setVisibility(View.GONE);

                activity.mOneAdapter.hideLoadMoreView();
                BottomKeyModel bottomKeyModel = new BottomKeyModel(list);
                activity.mOneAdapter.addModel(bottomKeyModel);
                // The layout is built and given its click listener only once, so later successes
                // reuse it and just reset its data.
                if (activity.mKeyListLayout2 == null) {
                    activity.mKeyListLayout2 = new SearchBottomKeyLayout(activity);
                    activity.mKeyListLayout2.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10),
                            DensityUtils.dpToPx(10), 0);
                    activity.mKeyListLayout2.setOnKeyClickListener(new BottomKeyClickListener(this));
                    activity.mNoResultView.addView(activity.mKeyListLayout2);
                }
                activity.mKeyListLayout2.setData(activity.mKeyList, activity.getString(R.string.search_bottom_key_empty_text));
                // Shown only outside a search and while the no-result view is visible.
                if (!activity.mIsSearch && activity.mNoResultView.getVisibility() == View.VISIBLE) {
                    activity.mKeyListLayout2.setVisibility(View.VISIBLE);
                }

                SearchTracker.Companion companion = SearchTracker.Companion;
                SearchTracker.Companion.trackBottomKeyShow(activity, OldSearchCategoryActivity.mKey, activity.mSrId);
            }
        }
    }

    @Override
    public final void onFail(int i, String str) {
        activity.resetBottom();
    }
}
