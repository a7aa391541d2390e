// Stand-in for the Cainiao logistics SDK's host-implemented map business of the detail page (the app's
// order.cainiaoimpl.LogisticH5MapBusiness implements it; looked up by name in CNBusinessManager).
package com.taobao.cainiao.service.business;

import com.taobao.cainiao.service.base.CommonService;

import android.content.Context;
import android.view.View;

import com.taobao.cainiao.logistic.h5.webview.LogisticDetailH5MapUIConfig;
import com.taobao.cainiao.logistic.ui.LogisticDetailMapManager;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.TraceLatLngEntity;

public interface LogisticDetailMapViewBusiness extends CommonService {
    LogisticDetailMapManager.MapType getMapType();

    View getMapView(Context context);

    void loadData(LogisticsPackageDO packageDO);

    void renderBubble();

    void setCurrentMapRect(int padding, boolean needRadius);

    LogisticDetailH5MapUIConfig getH5MapViewUIConfig(Context context);

    Boolean checkTraceLatLngValid(TraceLatLngEntity trace);

    void onDestroyView();

    boolean mapTypeDependOnOrange();

    void destroy();
}
