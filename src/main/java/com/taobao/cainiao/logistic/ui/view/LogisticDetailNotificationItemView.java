/*
 * Supplies a list item whose view comes from a LogisticDetailCommonUIBusiness service. The service
 * is looked up by interface name through CNBusinessManager and is given the activity, the context
 * and the current package data from LogisticDetailDataManager. When no such service is registered,
 * an empty View is shown instead. The item carries no data of its own and adds no side margins.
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

public class LogisticDetailNotificationItemView extends AbsLogisticListViewItem {


    private Context mContext;
    private final Activity mActivity;
    private final LogisticDetailJsManager mJSManager;

    public LogisticDetailNotificationItemView(Activity activity, Context context, LogisticDetailJsManager jsManager) {
        super(context);
        this.mActivity = activity;
        this.mContext = context;
        this.mJSManager = jsManager;
    }

    /**
     * The service's view reflects LogisticDetailDataManager's package data at the time init runs.
     */
    @Override
    public View init() {
        LogisticDetailCommonUIBusiness logisticDetailCommonUIBusiness =
                (LogisticDetailCommonUIBusiness) CNBusinessManager.getInstance().findServiceByInterface(LogisticDetailCommonUIBusiness.class.getName());
        if (logisticDetailCommonUIBusiness != null) {
            return logisticDetailCommonUIBusiness.getUnderView(
                    mActivity, mContext, LogisticDetailDataManager.getPackageData());
        }
        return new View(mContext);
    }

    /**
     * Only checks that the map holds a logisticDetailAllData entry; nothing is read or stored
     * either way.
     */
    @Override
    public void setData(Map<String, Object> searchMap) {
        if (searchMap == null || searchMap.size() == 0) {
            return;
        }
        if (!searchMap.containsKey("logisticDetailAllData")) {
            return;
        }
    }

    /**
     * Returns null because the item keeps no model.
     */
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
