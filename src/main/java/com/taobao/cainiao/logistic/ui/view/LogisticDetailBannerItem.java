/*
 * Builds the banner row of the logistics detail list. It inflates the banner layout with 6dp left,
 * right and top margins. When setData finds an ad entity under the "logistics_banner_adsdo" key,
 * it shows the row and hands the entity to the banner component; without that key it hides the
 * row.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailBannerView;
import app.util.DensityUtils;

import java.util.Map;

public class LogisticDetailBannerItem extends AbsLogisticListViewItem {

    private LogisticDetailBannerView mBannerView;

    public LogisticDetailBannerItem(Context context) {
        super(context);
        
    }

    @Override
    public int getLeftMargin() {
        return DensityUtils.dip2px(mContext , 6f);
    }

    @Override
    public int getRightMargin() {
        return DensityUtils.dip2px(mContext , 6f);
    }

    @Override
    public int getTopMargin() {
    	return DensityUtils.dip2px(mContext , 6f);
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public View init() {
        return LayoutInflater.from(mContext).inflate(R.layout.logistic_detail_banner , null);
    }

    @Override
    public void setData(Map<String, Object> dataModel) {
        // With no view yet or a null model the row keeps whatever visibility it already had.
        if(mView == null || dataModel == null){
            return;
        }
        if (dataModel.containsKey("logistics_banner_adsdo")){
            mView.setVisibility(View.VISIBLE);
            // The banner component is looked up again on every setData call rather than cached
            // when the view is created.
            mBannerView = (LogisticDetailBannerView) mView.findViewById(R.id.logistic_detail_banner_view);

            mBannerView.initBannerItem( (LdAdsCommonEntity) dataModel.get("logistics_banner_adsdo"));
        } else {
            mView.setVisibility(View.GONE);
        }
    }
}
