/*
 * Renders the exception notice card row of the detail list. Its margins are 6dp at the sides and
 * 9dp on top. The bottom margin is 9dp only when the package data held by
 * LogisticDetailDataManager is judged to show a map, and 0 otherwise. setData takes the
 * LogisticsPackageDO stored under "notice_card_template" and passes it, with the JS manager given
 * at construction, to the tips component in the inflated layout.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.cainiao.logistic.hybrid.LogisticDetailJsManager;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailTipsView;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;
import app.util.DensityUtils;

import java.util.Map;

/**
 * 异常信息展示
 *
 */
public class LogisticDetailExceptionTipsItemView extends AbsLogisticListViewItem {
    private LogisticDetailTipsView mTipsView;
    private final LogisticDetailJsManager mJSManager;
    private Context mContext;

    public LogisticDetailExceptionTipsItemView(Context context, LogisticDetailJsManager jsManager) {
        super(context);
        mContext = context;
        mJSManager = jsManager;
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
        return DensityUtils.dip2px(mContext , 9f);
    }

    @Override
    public int getBottomMargin() {
        // The shared package data is read each time the margin is asked for, so the result follows
        // whatever the data manager holds at that moment.
        if (LogisticDetailDataUtil.isShowMap(LogisticDetailDataManager.getPackageData())){
            return DensityUtils.dip2px(mContext , 9f);
        } else {
            return 0;
        }
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public View init() {
        return LayoutInflater.from(mContext).inflate(R.layout.logistic_detail_exception_tips , null);
    }

    @Override
    public void setData(Map<String, Object> dataModel) {
        // Unlike the banner row there is no null check on the model, so callers must pass a
        // non-null map; a missing key leaves the view untouched.
        if(mView == null || !dataModel.containsKey("notice_card_template")){
            return;
        }
        mTipsView = (LogisticDetailTipsView) mView.findViewById(R.id.logistic_detail_exception_tips);
        LogisticsPackageDO packageDO = (LogisticsPackageDO) dataModel.get("notice_card_template");
        mTipsView.setData(packageDO,mJSManager);
    }
}
