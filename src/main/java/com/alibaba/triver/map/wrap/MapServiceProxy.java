/*
 * Wraps one IMapService implementation and keeps the last map configuration in static fields so it
 * can be replayed. update is the central path: it merges incoming render data into the static
 * parameter map, parses it into MapData, clears the map and pushes the parameters to the service.
 * It then re-applies settings, location, center, markers, controls, polygons, polylines, circles,
 * tile overlay, ground overlays and bounds, in that order. Native callbacks such as marker,
 * control and info-window taps become JSON events, tagged with eventType and the bridge id, and
 * are handed to the MapEventFirer. Because this state is static, a new proxy inherits the previous
 * proxy's MapData and becomes the instance getInstance returns.
 */
package com.alibaba.triver.map.wrap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.map.wrap.model.CallbackMarker;
import com.alibaba.triver.map.wrap.model.Circle;
import com.alibaba.triver.map.wrap.model.Control;
import com.alibaba.triver.map.wrap.model.IncludePadding;
import com.alibaba.triver.map.wrap.model.MapData;
import com.alibaba.triver.map.wrap.model.Marker;
import com.alibaba.triver.map.wrap.model.MarkerTranslation;
import com.alibaba.triver.map.wrap.model.Point;
import com.alibaba.triver.map.wrap.model.Polygon;
import com.alibaba.triver.map.wrap.model.Polyline;
import com.alibaba.triver.map.wrap.model.Route;
import com.alibaba.triver.map.wrap.model.TileOverlay;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapServiceProxy {
    /**
     * Null until registerMapImpl runs; most forwarding methods check it, but the lifecycle methods
     * call it directly.
     */
    private IMapService mapService;

    private MapEventFirer mEventFirer;

    private Activity mActivity;
    private App mApp;
    /**
     * Static, so shared by every proxy: each constructor replaces it, update grows it, and every
     * event reads the bridge id from it.
     */
    private static Map<String, String> sLastParams;
    /**
     * Last successfully parsed MapData; a payload that parses to null leaves the previous one in
     * place. The no-argument replay helpers read from here.
     */
    private static MapData sLastMapData;
    /**
     * Most recently constructed proxy, exposed through getInstance.
     */
    private static MapServiceProxy sInstance;

    static {
        ReportUtil.addClassCallTime(410129913);
    }

    MapServiceProxy(Context context, App app, Map params) {
        // The context is cast to Activity, so a non-activity context throws here.
        mActivity = (Activity)context;
        mApp = app;
        sLastParams = params;
        sInstance = this;
    }

    public static MapServiceProxy getInstance() {
        return sInstance;
    }

    public void onCreate(Bundle bundle) {
        mapService.onCreate(bundle);
    }

    public void onResume() {
        mapService.onResume();
    }

    public void onPause() {
        mapService.onPause();
    }

    public void onDestroy() {
        mapService.onDestroy();
    }

    <T extends IMapService> void registerMapImpl(T mapService) {
        // Assigns the service before init, so it stays registered even when init throws and the
        // failure is only logged; init receives the parameters given to the constructor.
        try {
            this.mapService = mapService;
            this.mapService.init(getContext(), mApp, sLastParams);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    View getView() {
        if (mapService != null) {
            return mapService.getView();
        }
        return null;
    }

    void onAttachedToWebView() {
        if (mapService != null) {
            mapService.onAttachedToWebView();
        }
    }

    /**
     * Centers on the point derived from the stored MapData; failures, including no stored data
     * yet, are swallowed.
     */
    void moveTo() {
        try {
            if (mapService != null) {
                mapService.moveTo(UniversalParamParser.getPoint(sLastMapData));
            }
        } catch (Exception e) {}
    }

    void moveTo(Point p) {
        try {
            if (mapService != null) {
                mapService.moveTo(p);
            }
        } catch (Exception e) {}
    }

    /**
     * Zooms to the stored scale; with no stored data the field access throws and the catch makes
     * this a no-op.
     */
    void zoomTo() {
        try {
            if (mapService != null) {
                mapService.zoomTo(sLastMapData.scale);
            }
        } catch (Exception e) {}
    }

    void zoomTo(float zoom) {
        try {
            if (mapService != null) {
                mapService.zoomTo(zoom);
            }
        } catch (Exception e) {}
    }

    void clear() {
        if (mapService != null) {
            mapService.clear();
        }
    }

    private void animateBounds() {
        // Passes the stored include points and padding through as they are, null included.
        if (sLastMapData != null) animateBounds(sLastMapData.includePoints != null ? sLastMapData.includePoints : null, sLastMapData.includePadding != null ? sLastMapData.includePadding : null);
    }

    public void animateBounds(List<Point> includePoints, IncludePadding includePadding) {
        if (mapService != null) {
            mapService.animateBounds(includePoints, includePadding);
        }
    }

    private void showMapText() {
        try {
            if (mapService != null) {
                mapService.showMapText(sLastMapData.setting.showMapText > 0);
            }
        } catch (Exception e) {}
    }

    /**
     * Setting flags are ints and any value above 0 counts as on. They are forwarded one by one, so
     * an exception part way stops the remaining ones silently.
     */
    private void applySetting() {
        try {
            if (sLastMapData.setting != null) {
                setGestureEnable(sLastMapData.setting.gestureEnable > 0);
                setScaleControl(sLastMapData.setting.showScale > 0);
                setCompass(sLastMapData.setting.showCompass > 0);
                setTrafficEnable(sLastMapData.setting.trafficEnabled > 0);
                showMapText();
            }
        } catch (Exception e) {}
    }

    void showLocation() {
        try {
            // Shows the location only when the stored data asks for it, so the page's showLocation
            // action has no effect otherwise.
            if (mapService != null && sLastMapData.showLocation) {
                mapService.showLocation();
            }
        } catch (Exception e) {}
    }

    void setTrafficEnable(boolean isTrafficEnable) {
        try {
            if (mapService != null) {
                mapService.setTrafficEnable(isTrafficEnable);
            }
        } catch (Exception e) {}
    }

    void setCompass(boolean isCompass) {
        if (mapService != null) {
            mapService.setCompass(isCompass);
        }
    }

    void setScaleControl(boolean isScaleControl) {
        if (mapService != null) {
            mapService.setScaleControl(isScaleControl);
        }
    }

    void setGestureEnable(boolean isGestureEnable) {
        if (mapService != null) {
            mapService.setGestureEnable(isGestureEnable);
        }
    }

    /**
     * This and the other no-argument overlay helpers replay the list stored in sLastMapData, and
     * do nothing when no data has been stored yet.
     */
    private void addMarkers() {
        if (sLastMapData != null) addMarkers(sLastMapData.markers);
    }

    public void addMarkers(List<Marker> markers) {
        if (mapService != null) {
            mapService.addMarkers(markers);
        }
    }

    void addTileOverlay(TileOverlay tileOverlay) {
        if (mapService != null) {
            mapService.addTileOverlay(tileOverlay);
        }
    }

    private void addControls() {
        if (sLastMapData != null) addControls(sLastMapData.controls);
    }

    void addControls(List<Control> controls) {
        if (mapService != null) {
            mapService.addControls(controls);
        }
    }

    private void addPolygons() {
        if (sLastMapData != null) addPolygons(sLastMapData.polygon);
    }

    void addPolygons(List<Polygon> polygonList) {
        if (mapService != null) {
            mapService.addPolygons(polygonList);
        }
    }

    private void addPolylines() {
        if (sLastMapData != null) addPolylines(sLastMapData.polyline);
    }

    void addPolylines(List<Polyline> polylines) {
        try {
            if (mapService != null) {
                mapService.addPolylines(polylines);
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    private void addCircles() {
        if (sLastMapData != null) addCircles(sLastMapData.circles);
    }

    public void addCircles(List<Circle> circles) {
        if (mapService != null) {
            mapService.addCircles(circles);
        }
    }

    void drawRoute(Route routeBO, IRouteResultListener listener) {
        if (mapService != null) {
            mapService.drawRoute(routeBO, listener);
        }
    }

    public boolean translateMarker(MarkerTranslation translation) {
        // Returns false when no service is registered; otherwise returns the service's own result.
        return mapService != null ? mapService.translateMarker(translation) : false;
    }

    void setEventFirer(MapEventFirer eventFirer) {
        this.mEventFirer = eventFirer;
    }

    public void update(JSONObject data) {
        // The payload is converted into a string map. A null payload serialises to the text null
        // and yields no map, so the merge, parse and clear below are skipped and only the replay
        // runs.
        HashMap<String,String> params = (HashMap<String, String>)JSONObject.parseObject(
            JSON.toJSONString(data), new TypeReference<HashMap<String, String>>(){});
        if (params != null) {
            if (sLastParams == null) {
                sLastParams = new HashMap<>();
            }
            // putAll keeps keys from earlier calls and overwrites those present in this payload.
            sLastParams.putAll(params);
            MapData mapData = MapData.toMapData(data.toJSONString());
            if (mapData != null) {
                sLastMapData = mapData;
            }
            if (mapService != null) {
                // The map is cleared before the new parameters go in, because the replay below
                // redraws every component from sLastMapData.
                mapService.clear();
                mapService.update(params);
            }
        }
        // Replay order matters for the camera: the center move comes before animateBounds, so
        // fitting the included points is the last camera change. Zoom is not replayed here.
        applySetting();
        showLocation();
        moveTo();
        addMarkers();
        addControls();
        addPolygons();
        addPolylines();
        addCircles();
        addTileOverlay();
        setGroundOverlays();
        animateBounds();
        // Schedules a redraw of the map view and works from any thread; it requires the service to
        // return a view.
        getView().postInvalidate();
    }

    public void onMarkerTranslationEnd() {
        if (mEventFirer != null) {
            // Tells the page a marker animation ended; the event carries only eventType and
            // bridgeId.
            mEventFirer.fire(getEventJsonObject(null, "translateMarkerEnd"));
        }
    }

    public void addTileOverlay() {
        try {
            if (sLastMapData != null && sLastMapData.tileOverlay != null && mapService != null) {
                mapService.addTileOverlay(sLastMapData.tileOverlay);
            }
        } catch (Exception e) {}
    }

    public void setGroundOverlays() {
        try {
            if (sLastMapData != null && sLastMapData.groundOverlays != null && mapService != null) {
                mapService.setGroundOverlays(sLastMapData.groundOverlays);
            }
        } catch (Exception e) {}
    }

    /**
     * Empty ids or a missing firer suppress the event; otherwise the payload is the
     * CallbackMarker's fields plus eventType and bridgeId. The marker and control tap handlers
     * below follow the same pattern under other event names.
     */
    public void onInfoWindowClick(String id) {
        if (!TextUtils.isEmpty(id) && mEventFirer != null) {
            CallbackMarker marker = new CallbackMarker();
            marker.setId(id);
            mEventFirer.fire(getEventJsonObject(marker, "onCalloutTap"));
        }
    }

    public void onMarkerClick(String id) {
        if (!TextUtils.isEmpty(id) && mEventFirer != null) {
            CallbackMarker marker = new CallbackMarker();
            marker.setId(id);
            mEventFirer.fire(getEventJsonObject(marker, "onMarkerTap"));
        }
    }

    public void onControlClick(String id) {
        if (!TextUtils.isEmpty(id) && mEventFirer != null) {
            CallbackMarker marker = new CallbackMarker();
            marker.setId(id);
            mEventFirer.fire(getEventJsonObject(marker, "onControlTap"));
        }
    }

    public void onRegionChange(Point point) {
        // Unlike the tap handlers, this calls the firer without a null check, so the firer must be
        // set before the service reports region changes. EmbedMapViewWrap renames this event to
        // bindregionchange.
        mEventFirer.fire(getEventJsonObject(point, "onRegionChange"));
    }

    public void onTap() {
        if (mEventFirer != null) {
            mEventFirer.fire(getEventJsonObject(null, "onTap"));
        }
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Needs both a firer and a center point: the point goes out as a centerPosition event and as
     * the bridge response. True means both were sent, false means neither was.
     */
    public boolean getCenterLocation(BridgeCallback callback) {
        if (mEventFirer != null) {
            Point point = null;
            if (mapService != null) {
                point = mapService.getCenterLocation();
            }
            if (point != null) {
                mEventFirer.fire(getEventJsonObject(point, "centerPosition"));
                callback.sendJSONResponse(getEventJsonObject(point, "centerPosition"));
                return true;
            }
        }

        return false;
    }

    /**
     * For example, a null ret with onTap gives an object holding just eventType onTap and the
     * bridge id taken from sLastParams. A ret that does not convert to a JSONObject, or any other
     * failure, returns an empty object without eventType.
     */
    private static JSONObject getEventJsonObject(Object ret, String eventType) {
        JSONObject jsonObject;
        try {
            if (ret != null) {
                jsonObject = (JSONObject)JSON.toJSON(ret);
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put("eventType", eventType);
            jsonObject.put("bridgeId", UniversalParamParser.getBridgeId(sLastParams));

        } catch (Throwable e) {
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }
}
