/*
 * Configures an H5 logistic map. getMapType selects the H5 type, and getH5MapViewUIConfig fills a
 * UI config with theme colours converted to #RRGGBB strings plus fixed marker icon addresses. The
 * native-map hooks for view, data, bubble, rect and destroy are empty, and getMapView returns
 * null. A trace point counts as valid only when both of its coordinates pass MapUtil.bigThanZero.
 */
package com.quanoto.order.cainiaoimpl;

import android.content.Context;
import android.view.View;

import com.quanoto.R;
import com.taobao.cainiao.logistic.h5.webview.LogisticDetailH5MapUIConfig;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.TraceLatLngEntity;
import com.taobao.cainiao.logistic.ui.LogisticDetailMapManager;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.logistic.util.MapUtil;
import com.taobao.cainiao.service.business.LogisticDetailMapViewBusiness;

public class LogisticH5MapBusiness implements LogisticDetailMapViewBusiness {
    @Override
    public LogisticDetailMapManager.MapType getMapType() {
        return LogisticDetailMapManager.MapType.H5;
    }

    @Override
    public View getMapView(Context context) {
        return null;
    }

    @Override
    public void loadData(LogisticsPackageDO packageDO) {
    }

    @Override
    public void renderBubble() {
    }

    @Override
    public void setCurrentMapRect(int padding, boolean needRadius) { }

    @Override
    public LogisticDetailH5MapUIConfig getH5MapViewUIConfig(Context context) {
        LogisticDetailH5MapUIConfig config = new LogisticDetailH5MapUIConfig();
        config.mapTextPopColor = resColorToHex(context, R.color.iy);
        config.mapPolylinePassColor = resColorToHex(context, R.color.jm);
        config.mapPolylinePreColor = resColorToHex(context, R.color.ju);
        // Both polyline arrays hold exactly two entries. The jo colour is the second gradient
        // colour and also the first car colour, and ju is the pre-path colour and also the second
        // car colour.
        config.mapPolylineGradientColor = new String[2];
        config.mapPolylineGradientColor[0] = resColorToHex(context, R.color.jq);
        config.mapPolylineGradientColor[1] = resColorToHex(context, R.color.jo);
        config.mapPolylineCarColor = new String[2];
        config.mapPolylineCarColor[0] = resColorToHex(context, R.color.jo);
        config.mapPolylineCarColor[1] = resColorToHex(context, R.color.ju);

        // Background gradient colours for the view, built from two further colour resources.
        config.viewGradientColors = new String[] {resColorToHex(context, R.color.ix), resColorToHex(context, R.color.iw)};

        // These icon fields take absolute remote image addresses rather than resource ids, so
        // changing an icon means editing these strings.
        config.mapStartCityUrl = "https://gw.alicdn.com/imgextra/i3/O1CN01AWALAG1VJV8t2A6tc_!!6000000002632-2-tps-36-36.png";
        config.mapEndSignUrl = "https://gw.alicdn.com/imgextra/i1/O1CN01yIFehN1yYGlq7Td7T_!!6000000006590-2-tps-96-96.png";
        config.mapEndCityUrl = "https://gw.alicdn.com/imgextra/i3/O1CN01GQ609r235TxLZ1v3Q_!!6000000007204-2-tps-24-24.png";
        config.mapPassCityUrl = "https://gw.alicdn.com/imgextra/i4/O1CN01d38MpC20kknZeJ385_!!6000000006888-2-tps-24-24.png";
        config.mapPreCityUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01lqdEDu1l2aMlxqEkD_!!6000000004761-2-tps-24-24.png";
        return config;
    }

    @Override
    public Boolean checkTraceLatLngValid(TraceLatLngEntity trace) {
        if(trace != null) {
            // Both coordinates must pass bigThanZero. A null trace returns false without calling
            // it.
            return  MapUtil.bigThanZero(trace.traceLat) && MapUtil.bigThanZero(trace.traceLng);
        }
        return false;
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public boolean mapTypeDependOnOrange() {
        return false;
    }

    @Override
    public void destroy() {
    }

    // Converts a color resource to "#RRGGBB", dropping the alpha part of an 8-digit value
    public final String resColorToHex(Context context, int color) {
        // Returns an empty string, not null, for a missing context or a zero resource id, so
        // config fields filled through this method are never null.
        if (context == null || color == 0) {
            return "";
        }
        String hex = LogisticDetailUIUtil.toHexEncoding(context.getResources().getColor(color));
        // Strips a "0x" prefix if toHexEncoding adds one; otherwise the replace changes nothing.
        hex = hex.replace("0x", "");;
        // An 8-digit value is read as AARRGGBB and its first two digits are dropped, so ff3366cc
        // becomes #3366cc. A value of any other length is kept whole, so 3366cc also becomes
        // #3366cc.
        hex = "#".concat(hex.length() == 8 ? hex.substring(2) : hex);
        return hex;
    }
}
