/*
 * Hosts a native map as an embedded view inside a web page and relays traffic between the page's
 * bridge and a MapServiceProxy. getView creates the proxy while no live map view exists, registers
 * the IMapService implementation obtained from RVProxy, and installs an event firer that turns
 * native map events into bridge events. Bridge messages are dispatched by action name to the proxy
 * on the main thread. Render data and the resume, pause, destroy and attach callbacks are
 * forwarded directly. Messages and the resume, pause and destroy hooks skip work while the proxy
 * is null, but render and attach calls expect getView to have created it first.
 */
package com.alibaba.triver.map.wrap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.map.wrap.model.Circle;
import com.alibaba.triver.map.wrap.model.Control;
import com.alibaba.triver.map.wrap.model.Marker;
import com.alibaba.triver.map.wrap.model.MarkerTranslation;
import com.alibaba.triver.map.wrap.model.Point;
import com.alibaba.triver.map.wrap.model.Polygon;
import com.alibaba.triver.map.wrap.model.Polyline;
import com.alibaba.triver.map.wrap.model.Route;
import com.alibaba.triver.map.wrap.model.TileOverlay;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class EmbedMapViewWrap extends BaseEmbedView {

    private static final String TAG = "EmbedMapView";

    public static final String TYPE = "map";

    /**
     * Created in getView and reused while its map view exists; every map operation in this class
     * goes through it.
     */
    private MapServiceProxy mMapProxy;

    /**
     * Holds the first non-null render payload; later renders do not overwrite it.
     */
    private JSONObject mOrigin;

    static {
        ReportUtil.addClassCallTime(-1292613586);
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Bound to the main looper so posted bridge messages run on the UI thread, whatever thread
     * delivers them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    @Override
    public View getView(int l, int t, final String appId, final String pageUrl,
        final Map<String, String> params) {
        // Stays null, and null is returned, when the outer page, its context or its activity is
        // missing.
        View v = null;
        if (mOuterPage != null && mOuterPage.getPageContext() != null
            && mOuterPage.getPageContext().getActivity() != null) {
            Activity activity = mOuterPage.getPageContext().getActivity();
            // A new proxy is built only when none exists or its implementation yields no view;
            // registerMapImpl must run before onCreate, which calls straight into the registered
            // service.
            if (mMapProxy == null || mMapProxy.getView() == null) {
                mMapProxy = new MapServiceProxy(activity, mOuterApp, params);
                mMapProxy.registerMapImpl(RVProxy.get(IMapService.class));
                mMapProxy.onCreate(new Bundle());
                // 设置3方API调用事件的回调
                mMapProxy.setEventFirer(new MapEventFirer() {
                    @Override
                    public void fire(JSONObject json) {
                        // 接收JS层的onRegionChange需要使用bindregionchange
                        String eventType = "amap-bridge-event";
                        // Only region changes are renamed, because the page listens for them under
                        // bindregionchange; all other events share the generic bridge event name.
                        if (json != null && json.containsKey("eventType")
                            && "onRegionChange".equals(json.get("eventType"))) {
                            eventType = "bindregionchange";
                        }
                        sendEvent(eventType, json, null);
                    }
                });
                v = mMapProxy.getView();
            } else {
                // When the view is reused, update(null) merges nothing new and replays the last
                // stored map data onto it.
                mMapProxy.update(null);
                v = mMapProxy.getView();
            }
        }
        return v;
    }

    @Override
    public void onReceivedMessage(final String action, final JSONObject data, final BridgeCallback callback) {
        // Each action runs later on the main thread, so this method returns before the map
        // changes; the catch below logs any failure, parse errors included, so a bad message drops
        // only itself.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if (mMapProxy == null) {
                        return;
                    }

                    // The payload is serialised once and re-parsed into typed models by each
                    // branch; the route and update branches use the raw object instead.
                    String dataString = JSON.toJSONString(data);
                    if ("moveTo".equals(action)) {
                        Point p = JSONObject.parseObject(dataString, Point.class);
                        mMapProxy.moveTo(p);
                    } else if ("zoomTo".equals(action)) {
                        // The zoomLevel value is turned into a string first, so a missing key
                        // reaches getZoom as the text null.
                        float zoom = UniversalParamParser.getZoom(String.valueOf(JSONObject.parseObject(dataString).get("zoomLevel")));
                        mMapProxy.zoomTo(zoom);
                    } else if ("addMarkers".equals(action)) {
                        List<Marker> markers = UniversalParamParser.getMarkerList(dataString);
                        mMapProxy.addMarkers(markers);
                    } else if ("addPolylines".equals(action)) {
                        List<Polyline> polylines = UniversalParamParser.getPolylineList(dataString);
                        mMapProxy.addPolylines(polylines);
                    } else if ("addCircles".equals(action)) {
                        List<Circle> circles = UniversalParamParser.getCircleList(dataString);
                        mMapProxy.addCircles(circles);
                    } else if ("addControls".equals(action)) {
                        List<Control> controls = UniversalParamParser.getControlList(dataString);
                        mMapProxy.addControls(controls);
                    } else if ("addPolygons".equals(action)) {
                        List<Polygon> polygonList = UniversalParamParser.getPolygonList(dataString);
                        mMapProxy.addPolygons(polygonList);
                    } else if ("addTileOverlay".equals(action)) {
                        TileOverlay tileOverlay = UniversalParamParser.getTileOverlay(dataString);
                        mMapProxy.addTileOverlay(tileOverlay);
                    } else if ("showLocation".equals(action)) {
                        mMapProxy.showLocation();
                    } else if ("drawRoute".equals(action) || "showRoute".equals(action)) {
                        // drawRoute and showRoute both draw a route; the callback answers with
                        // distance and duration on success and only success false otherwise, and
                        // transitionNum is not forwarded.
                        Route routeBO = UniversalParamParser.getRoute(data);
                        mMapProxy.drawRoute(routeBO, new IRouteResultListener() {
                            @Override
                            public void onRouteResult(boolean success, float distance, long duration, int transitionNum) {
                                JSONObject result = new JSONObject();
                                if (success) {
                                    result.put("success", true);
                                    result.put("distance", distance);
                                    result.put("duration", duration);
                                } else {
                                    result.put("success", false);
                                }
                                callback.sendJSONResponse(result);
                            }
                        });
                    } else if ("clear".equals(action) || "clearRoute".equals(action)) {
                        // clear and clearRoute both call the same clear, so every overlay goes,
                        // not just the route.
                        mMapProxy.clear();
                    } else if ("update".equals(action) || "updateComponents".equals(action)) {
                        // Merges the payload into the stored parameters and redraws every
                        // component from the stored map data.
                        mMapProxy.update(data);
                    } else if ("getCenterLocation".equals(action)) {
                        // Answers only when a center point is available; otherwise the callback
                        // gets no response.
                        mMapProxy.getCenterLocation(callback);
                    } else if ("translateMarker".equals(action)) {
                        MarkerTranslation animation = UniversalParamParser.getMarkerTranslation(dataString);
                        mMapProxy.translateMarker(animation);
                    } else if ("showsCompass".equals(action)) {
                        boolean isShowsCompass = false;
                        if (data != null) {
                            // The flag must be an Integer; any other type throws and is logged by
                            // the catch below. Only 1 turns the feature on, and with no data it is
                            // switched off. The scale and gesture branches follow the same rule.
                            int show = (int) data.get("isShowsCompass");
                            isShowsCompass = show == 1 ? true : false;
                        }
                        mMapProxy.setCompass(isShowsCompass);
                    } else if ("showsScale".equals(action)) {
                        boolean isShowsScaleControl = false;
                        if (data != null) {
                            int show = (int) data.get("isShowsScale");
                            isShowsScaleControl = show == 1 ? true : false;
                        }

                        mMapProxy.setScaleControl(isShowsScaleControl);
                    } else if ("gestureEnable".equals(action)) {
                        boolean isGestureEnable = false;
                        if (data != null) {
                            int show = (int) data.get("isGestureEnable");
                            isGestureEnable = show == 1 ? true : false;
                        }

                        mMapProxy.setGestureEnable(isGestureEnable);
                    } else if ("moveToLocation".equals(action)) {
                        // Replays the stored map data, which includes moving the camera back to
                        // the stored center.
                        mMapProxy.update(null);
                    }
                } catch (Throwable e){
                    RVLogger.e(TAG, "onReceivedMessage exception:", e);
                }
            }
        });
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        // Only the first non-null payload is kept, but the proxy update runs on every render and
        // requires getView to have created the proxy.
        if (data != null && mOrigin == null) {
            mOrigin = data;
        }
        mMapProxy.update(data);
    }

    @Override
    public void onWebViewResume() {
        if (mMapProxy != null) {
            mMapProxy.onResume();
        }

    }

    @Override
    public void onWebViewPause() {
        if (mMapProxy != null) {
            mMapProxy.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Pauses before destroying, so the map service goes through its pause step even when the
        // page was never paused.
        super.onDestroy();
        if (mMapProxy != null) {
            mMapProxy.onPause();
            mMapProxy.onDestroy();
        }
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        // no op
    }

    @Override
    public void onAttachedToWebView() {
        // Assumes getView has already created the proxy.
        mMapProxy.onAttachedToWebView();
    }

    @Override
    public void onDetachedToWebView() {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // no op
    }
}
