/*
 * Shows one list row of the package detail page that combines a user-report view with a
 * recommendation navigation view. setData takes the package and its id from a map, passes them to
 * both child views and wires the navigation tap. A tap first animates the hosting
 * LogisticDetailRecycleView to its top state, then after 100 ms reports the ad and jumps to the
 * recommend header given by the adapter. The row provides no data back through getData.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleViewLayoutManager;
import com.taobao.cainiao.logistic.ui.view.AbsLogisticListViewItem;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailRecycleView;
import com.taobao.cainiao.logistic.ui.view.manager.LogisticDetailAdsTypeManager;
import com.taobao.cainiao.logistic.util.LogisticDetailAdvertiseReportManager;

import java.util.Map;

public class LogisticDetailRecNavAndReportItemView extends AbsLogisticListViewItem{

    /**
     * Kept across calls: a map without logistics_package_id leaves the previous id in place.
     */
    private long packageId;
    private Context mContext;

    public LogisticDetailRecNavAndReportItemView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public void setData(Map<String, Object> map) {
        // Nothing is bound unless mView exists and the map carries logisticDetailAllData.
        if(mView!=null&&map.containsKey("logisticDetailAllData")){
            if(map.containsKey("logistics_package_id")){
                // The value is cast to Long and unboxed, so a value of another type throws
                // ClassCastException and a null value throws NullPointerException.
                packageId = (Long)(map.get("logistics_package_id"));
            }

            final LogisticsPackageDO logisticsPackageDO = (LogisticsPackageDO) (map.get("logisticDetailAllData"));
            LogisticDetailUserReportView recommendView = (LogisticDetailUserReportView) mView.findViewById(R.id.logistic_detail_user_report_view);
            recommendView.setData(logisticsPackageDO, packageId);
            recommendView.setReportText(mContext.getResources().getString(R.string.logistic_detail_recommend_text));
            LogisticDetailRecNavView navView = (LogisticDetailRecNavView) mView.findViewById(R.id.rec_nav_view);
            navView.setData(logisticsPackageDO);
            navView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing when the package has no ADS_SERVICE_V2 entries.
                    if(logisticsPackageDO==null||logisticsPackageDO.extPackageAttr==null||logisticsPackageDO.extPackageAttr.ADS_SERVICE_V2==null||logisticsPackageDO.extPackageAttr.ADS_SERVICE_V2.size()==0){
                        return;
                    }
                    // Only the entry for the recommend-nav pit matters; without it the tap has no
                    // effect.
                    final LdAdsCommonEntity entity = LogisticDetailAdsTypeManager.getTargetPitEntity(logisticsPackageDO.extPackageAttr.ADS_SERVICE_V2, "logistic_detail_recommend_nav");
                    if(entity!=null) {
                        // Scrolling needs the custom RecyclerView type for startScrollAnim; any
                        // other host ignores the tap.
                        if (getRecyclerView() == null || !(getRecyclerView() instanceof LogisticDetailRecycleView)) {
                            return;
                        }
                        LogisticDetailRecycleView recyclerView = (LogisticDetailRecycleView) getRecyclerView();
                        recyclerView.startScrollAnim(LogisticDetailRecycleView.TOPEST_STATUS);
                        // The report and the jump run 100 ms after the scroll animation starts,
                        // not at the moment of the tap.
                        getRecyclerView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogisticDetailAdvertiseReportManager.getInstance().report(mContext,entity.utLdArgs);
                                // Offset 0 puts the recommend header flush with the top, and only
                                // with the custom layout manager and adapter.
                                if(getRecyclerView().getLayoutManager() != null && getRecyclerView().getLayoutManager() instanceof LogisticDetailRecycleViewLayoutManager
                                        && getRecyclerView().getAdapter() != null && getRecyclerView().getAdapter() instanceof LogisticDetailRecycleAdapter){
                                    ((LogisticDetailRecycleViewLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(((LogisticDetailRecycleAdapter) getRecyclerView().getAdapter()).getRecommendHeaderPos(),0);
                                }
                            }
                        }, 100);
                    }
                }
            });
        }
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public View init() {
        // Inflated without a parent, so the layout params of the root element are not applied
        // here.
        return LayoutInflater.from(mContext).inflate(R.layout.logistic_detail_layout_rec_nav_report, null);
    }
}
