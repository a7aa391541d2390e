// Stand-in for the Cainiao logistics SDK's map business interface, which the host app implements
// (com.quanoto.order.cainiaoimpl.LogisticH5MapBusiness: the map is drawn by the H5 page).
package com.taobao.cainiao.service.business;

import android.content.Context;
import android.view.View;

import com.taobao.cainiao.logistic.h5.webview.LogisticDetailH5MapUIConfig;
import com.taobao.cainiao.logistic.ui.LogisticDetailMapManager;
import com.taobao.cainiao.service.base.CommonService;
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
