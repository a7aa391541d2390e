package com.quanoto.order.cainiaoimpl;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.quanoto.order.cainiaoimpl.view.LogisticDetailBannerView;
import com.quanoto.order.cainiaoimpl.view.LogisticDetailNotificationView;

import com.taobao.cainiao.service.base.CommonService;
import com.taobao.cainiao.service.business.LogisticDetailCommonUIBusiness;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

/**
 * The app's UI choices for the logistics detail page (LogisticManager registers it): the page shows its own skeleton
 * while it loads, so the app adds no loading dialog; while the app may not post notifications, the page's expand slot
 * shows the app's notification prompt (LogisticDetailNotificationView); under the page's cards it shows the app's
 * resource banner (LogisticDetailBannerView), which stays empty until the gateway answers with a banner image.
 */
public class LogisticDetailCommonUIBusinessImpl implements LogisticDetailCommonUIBusiness, CommonService {

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public int getCommonDialogAnimStyle() {
        return 0;
    }

    @Override
    public boolean isShowLoadingSkeletonView() {
        return true;
    }

    @Override
    public void showLoading(boolean show) {
    }

    @Override
    public boolean showExpandView(Activity activity) {
        return activity != null && !NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    @Override
    public View getExpandView(Activity activity, Context context, LogisticsPackageDO packageDO) {
        return new LogisticDetailNotificationView(activity, context);
    }

    @Override
    public boolean showUnderView(Activity activity) {
        return activity != null;
    }

    @Override
    public View getUnderView(Activity activity, Context context, LogisticsPackageDO packageDO) {
        return new LogisticDetailBannerView(context);
    }
}
