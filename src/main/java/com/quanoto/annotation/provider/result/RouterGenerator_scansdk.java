/*
 * Registers the QR-code scanner under its native URL and two page names. Each of the three Routes
 * is built with an array holding the camera permission name as the fourth argument, where most
 * other routes pass null.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.qrcode.scan.ScanQRCodeActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_scansdk implements RouterProvider {

    @Override
    public void loadRouter(Map<String, Route> urlRouteMap, Map<String, Route> nameRouteMap, Map<String, Route> regRouteMap, List<Route> introduceRoutes) {
        String scanUrl = RouteBuilder.toNativeUrl(ScanQRCodeActivity.class);
        // The permission array is created fresh for each Route, so no two routes share one array
        // instance.
        Route scanUrlRoute = RouteBuilder.createRouteWithoutExtras(scanUrl, 0, false, new String[]{"android.permission.CAMERA"}, ScanQRCodeActivity.class, "","");
        urlRouteMap.put(scanUrl, scanUrlRoute);
        // newQRCodePage and qrCodePage each get their own Route object for the same activity with
        // identical arguments. Either name yields a route built like the URL one except for its
        // "useless" URL.
        Route newQRCodeNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, new String[]{"android.permission.CAMERA"}, ScanQRCodeActivity.class, "","");
        nameRouteMap.put("newQRCodePage", newQRCodeNameRoute);
        Route qrCodeNameRoute = RouteBuilder.createRouteWithoutExtras("useless", 0, false, new String[]{"android.permission.CAMERA"}, ScanQRCodeActivity.class, "","");
        nameRouteMap.put("qrCodePage", qrCodeNameRoute);
    }
}
