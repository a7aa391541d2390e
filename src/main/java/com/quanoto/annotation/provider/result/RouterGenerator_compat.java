/*
 * Registers the QR code screen with the router in two ways: under a key built from its class by
 * RouteBuilder.classPattern, and under the alias qrCodePage. Both routes require the CAMERA
 * permission and pass false as the flag; pathRoutes and allRoutes are left unchanged.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.qrcode.QrCodeActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class RouterGenerator_compat implements RouterProvider {

    static {
        ReportUtil.addClassCallTime(-215610340);
        ReportUtil.addClassCallTime(1981469415);
    }

    @Override
    public void loadRouter(Map<String, Route> routes, Map<String, Route> aliasRoutes, Map<String, Route> pathRoutes, List<Route> allRoutes) {
        String routerKey = RouteBuilder.classPattern(QrCodeActivity.class);
        routes.put(routerKey, RouteBuilder.createRoute(routerKey, false, new String[]{"android.permission.CAMERA"}, QrCodeActivity.class));
        // The alias route is created with the literal key useless and is reached through the
        // qrCodePage entry instead.
        aliasRoutes.put("qrCodePage", RouteBuilder.createRoute("useless", false, new String[]{"android.permission.CAMERA"}, com.quanoto.modules.qrcode.QrCodeActivity.class));
    }
}
