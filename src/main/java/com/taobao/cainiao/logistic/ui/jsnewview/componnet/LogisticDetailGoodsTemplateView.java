/*
 * Adapts the goods template card to the logistics detail list item contract. init inflates the
 * card layout and setData pulls the package data and package id from a parameter map before
 * passing them on. getData returns no data, and both side margins are 0.
 */
package com.taobao.cainiao.logistic.ui.jsnewview.componnet;

import com.quanoto.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.view.AbsLogisticListViewItem;

import java.util.Map;

public class LogisticDetailGoodsTemplateView extends AbsLogisticListViewItem {
    private final LogisticDetailJsManager mJSManager;
    private LogisticDetailGoodsTemplateLayout goodsTemplateLayout;
    private Context mContext;

    public LogisticDetailGoodsTemplateView(final Context context,LogisticDetailJsManager jSManager) {
        super(context);
        mContext = context;
        mJSManager = jSManager;
    }

    @Override
    public View init() {
        // The root of this layout resource must be a LogisticDetailGoodsTemplateLayout for the
        // cast to work. init must also run before setData, which uses the stored reference.
        goodsTemplateLayout = (LogisticDetailGoodsTemplateLayout) LayoutInflater.from(mContext).inflate(R.layout.logistic_detail_goods_template_layout, null);
        return goodsTemplateLayout;
    }


    @Override
    public void setData(Map<String, Object> params) {
        // Null or empty params, or params without the package data key, leave the card unchanged.
        if(null == params || 0 == params.size() || !params.containsKey("logisticDetailAllData")){
            return;
        }
        long packageId = 0;
        if ( params.containsKey("logistics_package_id")){
            // Package id defaults to 0 when the key is absent. A present value is cast and
            // unboxed, so it must be a non-null Long.
            packageId = (Long)params.get("logistics_package_id");
        }
        LogisticsPackageDO bagsData = (LogisticsPackageDO)params.get("logisticDetailAllData");
        if (bagsData != null && bagsData.templateInfoData != null){
            // The layout checks the goods card model itself and ignores data that lacks one.
            goodsTemplateLayout.setData(bagsData,packageId,mJSManager);
        }
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public int getLeftMargin() {
        return 0;
    }

    @Override
    public int getRightMargin() {
        return 0;
    }

}
