/*
 * Applies the result of one label-detail request to the activity it was built for. On success it
 * replaces the activity's list, creates the adapter once or refreshes it, hides the loading view
 * and sets the footer and paging flags; an empty result, or one whose last entry is not type 0,
 * instead shows an error dialog that leaves the page. Failures either show a dialog and broadcast
 * a LabelEvent, or show a toast and a retry view.
 */
package com.quanoto.modules.albums.label;

import android.view.View;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.spring.ui.label.labelmodel.LabelEvent;
import com.quanoto.spring.ui.label.labelmodel.LabelListBaseItem;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.dialog.DialogUtils;

import java.util.List;

/**
 * 标签详情页数据请求回调
 */
final class LabelDetailCallback implements RequestCallbacks.Callback {
    final LabelDetailActivity activity;

    LabelDetailCallback(LabelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, boolean isReload) {
        // Unchecked cast: the parser must deliver a List of LabelListBaseItem.
        List<LabelListBaseItem> result = (List<LabelListBaseItem>) data;
        if (StringUtils.isEmpty(activity.mLabelName)) {
            activity.mTitleLayout.setTitleText(activity.getString(R.string.a5u, " " + activity.mManager.mTagName));
        }
        activity.mList = result;
        if (!CollectionUtils.isEmpty(activity.mList) && (activity.mList.size() <= 0 ||
                activity.mList.get(activity.mList.size() - 1).getType() == 0)) {
            if (activity.mAdapter == null) {
                activity.mAdapter = new LabelDetailAdapter(activity, activity.mList, activity.mLabelId, activity.mLabelName, activity.mManager.headerUrl, activity.baseDotBuilder);
                activity.mPtrListView.setAdapter(activity.mAdapter);
            } else {
                activity.mAdapter.notifyDataSetChanged();
            }

            // The loading view is only visible before the first successful page, so this runs once
            // and reveals the share button with it.
            if (activity.mLoadingView.getVisibility() == View.VISIBLE) {
                activity.mLoadingView.setVisibility(View.GONE);
                activity.mShareImg.setVisibility(View.VISIBLE);
            }
            activity.mPtrListView.onRefreshComplete();
            activity.mIsLoading = false;
            if (!isReload) {
                activity.mIsShowAll = true;
                // Traced: after a load-more with mPage 2 the footer calls finish(); with mPage 3
                // or more it calls loadAll().
                if (activity.mManager.mPage <= 2) {
                    activity.mFootView.finish();
                } else {
                    activity.mFootView.loadAll();
                }
            } else {
                activity.mIsShowAll = false;
                activity.mFootView.loadMore();
            }
        } else {
            DialogUtils.dismissAll();
            DialogUtils.create(activity, "",
                    "啊哦，该标签出错了，先看看别的吧~", new TagErrorExitListener(this)).show();
        }
    }

    @Override
    public void onFailure(int state, String msg) {
        activity.mShareImg.setVisibility(View.GONE);
        // For state -24585 the server message is shown in a dialog that exits the page, and a
        // LabelEvent for this label is posted, which this activity's own handler also receives.
        if (state == -24585) {
            activity.mLoadingView.setVisibility(View.GONE);
            DialogUtils.dismissAll();
            DialogUtils.create(activity, "",
                    msg, new LoadErrorExitListener(this)).show();
            LabelEvent event = new LabelEvent();
            event.setLabelId(activity.mLabelId);
            HTApplication.getEventBus().post(event);
        } else {
            ToastUtils.show(msg);
            // The retry view appears only while nothing has loaded yet; once content is shown a
            // toast is the only feedback.
            if (activity.mLoadingView.getVisibility() == View.VISIBLE) {
                activity.mLoadingView.noNetworkShow();
            }
        }
        // Runs for every failure so the refresh spinner stops and later requests are allowed.
        activity.mPtrListView.onRefreshComplete();
        activity.mIsLoading = false;
    }
}
