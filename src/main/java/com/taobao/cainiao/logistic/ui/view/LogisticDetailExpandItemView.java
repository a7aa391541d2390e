/*
 * Supplies the expanded-details row of the logistics page. init looks up the
 * LogisticDetailCommonUIBusiness service registered with CNBusinessManager. If one is found, the
 * service builds the expand view from the activity, the context and the package data currently
 * held by LogisticDetailDataManager; without it, init falls back to a blank View. Both side
 * margins are zero, and setData returns early on a null or empty model.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.service.business.LogisticDetailCommonUIBusiness;
import com.taobao.cainiao.service.manager.CNBusinessManager;

import java.util.Map;

/**
 * 物流详情页展开
 *
 */
public class LogisticDetailExpandItemView extends AbsLogisticListViewItem {
    private Context mContext;
    private final Activity mActivity;
    private final LogisticDetailJsManager mJSManager;

    public LogisticDetailExpandItemView(Activity activity, Context context, LogisticDetailJsManager jsManager) {
        super(context);
        mActivity = activity;
        mContext = context;
        mJSManager = jsManager;
    }

    @Override
    public int getLeftMargin() {
        return 0;
    }

    @Override
    public int getRightMargin() {
        return 0;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public View init() {
        // The service is resolved by its interface's class name each time init runs, so a service
        // registered later is picked up on the next init.
        LogisticDetailCommonUIBusiness businessService = (LogisticDetailCommonUIBusiness) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailCommonUIBusiness.class.getName());
        if(businessService != null){
            return businessService.getExpandView(mActivity,mContext, LogisticDetailDataManager.getPackageData());
        }
        return new View(mContext);
    }

    @Override
    public void setData(Map<String, Object> dataModel) {
        if( dataModel == null || dataModel.size() == 0){
            return;
        }
        dataModel.containsKey("logisticDetailAllData");
    }
}
