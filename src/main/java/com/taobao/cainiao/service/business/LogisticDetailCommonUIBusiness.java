// Stand-in for the Cainiao logistics SDK's common-UI business interface, which the host app implements
// (registered by name in CNBusinessManager): its loading indicator, dialog style and extra views.
package com.taobao.cainiao.service.business;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.taobao.cainiao.service.base.CommonService;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface LogisticDetailCommonUIBusiness extends CommonService {
    void showLoading(boolean show);

    boolean isShowLoadingSkeletonView();

    int getCommonDialogAnimStyle();

    String getAppName();

    boolean showUnderView(Activity activity);

    View getUnderView(Activity activity, Context context, LogisticsPackageDO packageDO);

    boolean showExpandView(Activity activity);

    View getExpandView(Activity activity, Context context, LogisticsPackageDO packageDO);
}
