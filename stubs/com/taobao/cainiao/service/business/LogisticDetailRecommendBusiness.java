// Stand-in for the Cainiao logistics SDK's host-implemented recommendation business of the detail page's list (the
// app's order.cainiaoimpl.LogisticRecommendBusiness implements it; looked up by name in CNBusinessManager).
package com.taobao.cainiao.service.business;

import com.taobao.cainiao.service.base.CommonService;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.logistic.ui.view.AbsLogisticListViewItem;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailRecycleView;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

import java.util.Map;

public interface LogisticDetailRecommendBusiness extends CommonService {
    void initRecommend(Activity activity, LogisticDetailRecycleView recycleView, LogisticDetailRecycleAdapter adapter);

    void onBindViewHolder(int position, RecyclerView.ViewHolder holder);

    int getRecommendViewCount();

    RecyclerView.ViewHolder getRecommendViewHolder(boolean top, RecyclerView parent);

    void loadMore();

    void refreshRecommend();

    void refreshRecommendView();

    void setLDData(LogisticsPackageDO packageInfo);

    void showRewardView(RecyclerView recycleView);

    void getRecommendData(String text, int spanCount);

    RecyclerView.ItemDecoration getItemDecoration(Context context);

    void onTouch();

    void requestRecommendData(Map<String, Object> params);

    int getSpanCount();

    void setRecycleDecoration();

    AbsLogisticListViewItem getSellerGroupItemView(Context context);

    boolean showSellerGroupItemView();
}
