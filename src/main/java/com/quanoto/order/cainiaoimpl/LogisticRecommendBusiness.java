/*
 * Connects the logistic detail list's recommendation hooks to a single RecommendFeedHolder,
 * created in initRecommend and reused afterwards. Every delegating method checks the holder first:
 * until initRecommend has run it does nothing, or returns 0 or null. Several hooks are empty or
 * return fixed values: a span count of 1, no item decoration and no seller-group view.
 */
package com.quanoto.order.cainiaoimpl;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.recommend2.RecommendFeedHolder;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.logistic.ui.view.AbsLogisticListViewItem;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailRecycleView;
import com.taobao.cainiao.service.business.LogisticDetailRecommendBusiness;

import java.util.Map;

public class LogisticRecommendBusiness implements LogisticDetailRecommendBusiness {
    /**
     * This holder is the only state in the class. Nothing here resets it, so it stays non-null
     * once set.
     */
    public RecommendFeedHolder recommendManager;
    @Override
    public void initRecommend(Activity activity, LogisticDetailRecycleView recycleView, LogisticDetailRecycleAdapter adapter) {
        // A second call keeps the first holder and ignores the new activity, view and adapter.
        if(recommendManager != null) {
            return;
        }
        recommendManager = new RecommendFeedHolder(activity, recycleView, adapter);
    }

    @Override
    public void onBindViewHolder(int position, RecyclerView.ViewHolder holder) {
        if (recommendManager == null) {
            return;
        }
        recommendManager.bindViewHolder(position, holder);
    }

    @Override
    public int getRecommendViewCount() {
        if (recommendManager == null) {
            return 0;
        }
        // Reports 0 view types before initRecommend.
        return recommendManager.getViewTypeCount();
    }

    @Override
    public RecyclerView.ViewHolder getRecommendViewHolder(boolean top, RecyclerView parent) {
        if (recommendManager == null) {
            return null;
        }

        return recommendManager.createViewHolder(top, parent);
    }

    @Override
    public void loadMore() {
        if (recommendManager == null) {
            return;
        }
        recommendManager.onResume();
    }

    @Override
    public void refreshRecommend() {
        if (recommendManager == null) {
            return;
        }
        recommendManager.notifyDataChanged();
    }

    @Override
    public void refreshRecommendView() {

    }

    @Override
    public void setLDData(LogisticsPackageDO packageInfo) {
        if (recommendManager == null) {
            return;
        }
        // The package is stored on the holder directly. Data passed before initRecommend is
        // dropped, not queued.
        recommendManager.packageInfo = packageInfo;
    }

    @Override
    public void showRewardView(RecyclerView recycleView) {

    }

    @Override
    public void getRecommendData(String text, int spanCount) {
        if (recommendManager == null) {
            return;
        }

        // Only spanCount reaches the holder; the text argument is unused.
        recommendManager.refreshTab(spanCount);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration(Context context) {
        return null;
    }

    @Override
    public void onTouch() {
        if (recommendManager == null) {
            return;
        }
        recommendManager.onDestroy();
    }

    @Override
    public void requestRecommendData(Map<String, Object> params) {

    }

    @Override
    public int getSpanCount() {
        // A fixed single column, whatever state the holder is in.
        return 1;
    }

    @Override
    public void setRecycleDecoration() {

    }

    @Override
    public AbsLogisticListViewItem getSellerGroupItemView(Context context) {
        return null;
    }

    @Override
    public boolean showSellerGroupItemView() {
        return false;
    }
}
