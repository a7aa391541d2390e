// Stand-in for the Cainiao logistics SDK's recommendation business interface, which the host app implements
// (com.quanoto.order.cainiaoimpl.LogisticRecommendBusiness: the app's recommendation feed under
// the logistics list).
package com.taobao.cainiao.service.business;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.logistic.ui.view.AbsLogisticListViewItem;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailRecycleView;
import com.taobao.cainiao.service.base.CommonService;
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
