// Stand-in for the Cainiao logistics SDK's host-implemented UI service of the detail page (looked up by name in
// CNBusinessManager): the host's loading state, extra views and dialog style.
package com.taobao.cainiao.service.business;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticDetailCommonUIBusiness {

    String getAppName();

    int getCommonDialogAnimStyle();

    boolean isShowLoadingSkeletonView();

    void showLoading(boolean show);

    boolean showExpandView(Activity activity);

    View getExpandView(Activity activity, Context context, LogisticsPackageDO packageDO);

    boolean showUnderView(Activity activity);

    View getUnderView(Activity activity, Context context, LogisticsPackageDO packageDO);
}
