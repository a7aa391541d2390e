/*
 * Static helpers that turn a map component's attributes into typed values. Attributes arrive as a
 * map of string keys to string values. Each Map overload looks up one key and passes the text to
 * its String overload, which parses it with fastjson or the standard number and boolean parsers.
 * Scalar readers fall back to defaults when parsing fails, and so does getPoints. The list and
 * object readers let fastjson parse errors reach the caller. The class keeps no state, so its
 * methods can be called in any order.
 */
package com.alibaba.triver.map.wrap;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.map.wrap.model.Circle;
import com.alibaba.triver.map.wrap.model.Control;
import com.alibaba.triver.map.wrap.model.LatLng;
import com.alibaba.triver.map.wrap.model.MapData;
import com.alibaba.triver.map.wrap.model.Marker;
import com.alibaba.triver.map.wrap.model.MarkerTranslation;
import com.alibaba.triver.map.wrap.model.Point;
import com.alibaba.triver.map.wrap.model.Polygon;
import com.alibaba.triver.map.wrap.model.Polyline;
import com.alibaba.triver.map.wrap.model.Route;
import com.alibaba.triver.map.wrap.model.TileOverlay;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UniversalParamParser {

    static final String BRIDGE_ID = "bridgeId";
    static final String EVENT_TYPE = "eventType";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUTDE = "longitude";
    static final String CENTER_POSITION = "centerPosition";
    /**
     * Both spellings are accepted: getIncludePoints reads the hyphenated key first and falls back
     * to the camelCase one.
     */
    private static final String INCLUDE_POINTS = "include-points";
    private static final String INCLUDE_POINTS2 = "includePoints";
    private static final String INCLUDE_PADDING = "include-padding";
    private static final String SCALE = "scale";
    /**
     * Values under these keys are JSON array text, except tile-overlay, which holds a single JSON
     * object.
     */
    private static final String MARKERS = "markers";
    private static final String POLYGONS = "polygon";
    private static final String CIRCLES = "circles";
    private static final String CONTROLS = "controls";
    private static final String POLYLINES = "polyline";
    private static final String TILE_OVERLAY = "tile-overlay";

    /**
     * Event name strings, visible within this package like BRIDGE_ID and EVENT_TYPE.
     */
    static final String ON_TAP = "onTap";
    static final String ON_MARKER_TAP = "onMarkerTap";
    static final String ON_CALLOUT_TAP = "onCalloutTap";
    static final String ON_CONTROL_TAP = "onControlTap";
    static final String ON_REGION_CHANGE = "onRegionChange";

    /**
     * 转换地图的地图缩放按钮
     */
    private static final String ZOOM_BUTTON_ENABLE = "zoom_button_enable";

    // 开始点
    private static final String ROUTE_START = "route-start";
    // 终点
    private static final String ROUTE_END = "route-end";
    // 规划路线图线的颜色
    private static final String ROUTE_COLOR = "route-color";
    // 规划路线线条的宽度
    private static final String ROUTE_WIDTH = "route-width";
    // 所在城市
    private static final String ROUTE_CITY = "route-city";
    // 规划路线的模式
    public static final String ROUTE_MODE = "route-mode";
    public static final String SEARCH_TYPE = "searchType";
    public static final String THROUGH_POINTS = "throughPoints";

    // 是否展示显示用户位置信息的各控件
    private static final String SHOW_LOCATION = "show-location";
    // 是否显示文字图标，true显示，false不显示，默认true
    private static final String SHOW_MAP_TEXT = "show-map-text";

    public static final String TRANSLATE_MARKER = "translateMarker";
    static final String TRANSLATE_MARKER_END = "translateMarkerEnd";

    static {
        ReportUtil.addClassCallTime(746025085);
    }

    /**
     * Returns null when the map has no bridgeId entry.
     */
    static String getBridgeId(Map<String, String> mapData) {
        return mapData.get(BRIDGE_ID);
    }

    /**
     * Any value that is missing or not numeric becomes 0. Latitude is parsed first, so if only
     * longitude fails the latitude is kept. For example, latitude "30.2" with no longitude gives
     * LatLng(30.2, 0).
     */
    public static LatLng getLatLng(Map<String, String> mapData) {
        String latitudeVal = mapData.get(LATITUDE);
        String longitudeVal = mapData.get(LONGITUTDE);
        double latitude = 0d;
        double longitude = 0d;
        try {
            latitude = Double.parseDouble(latitudeVal);
            longitude = Double.parseDouble(longitudeVal);
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return new LatLng(latitude, longitude);
    }

    /**
     * Copies only the two coordinate fields of MapData into a new Point.
     */
    static Point getPoint(MapData mapData) {
        Point point = new Point();
        point.setLongitude(mapData.longitude);
        point.setLatitude(mapData.latitude);
        return point;
    }

    /**
     * A null or empty include-points value counts as absent. The chosen text goes through
     * getPoints, so malformed JSON yields an empty list rather than an exception.
     */
    static List<Point> getIncludePoints(Map<String, String> mapData) {
        String includePoints = mapData.get(INCLUDE_POINTS);
        if (includePoints == null || includePoints.isEmpty()) includePoints = mapData.get(INCLUDE_POINTS2);
        return getPoints(includePoints);
    }


    /**
     * Delegates to getZoom(String), so a missing scale entry also yields the default.
     */
    public static float getZoom(Map<String, String> mapData) {
        String scale = mapData.get(SCALE);
        return getZoom(scale);
    }

    /**
     * Starts at 16 and keeps it when the text is null or not a number, because parseFloat throws
     * and the error is only logged. For example, "abc" gives 16 and "12.5" gives 12.5. There is no
     * range check.
     */
    public static float getZoom(String scale){
        float zoom = 16;
        try {
            zoom = Float.parseFloat(scale);
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        }
        return zoom;
    }

    /**
     * Only the text "true", in any letter case, enables the button. A missing key, "1" or "yes"
     * all give false.
     */
    public static boolean isZoomButtonEnable(Map<String, String> mapData) {
        String enableStr = mapData.get(ZOOM_BUTTON_ENABLE);
        if (enableStr == null) return false;
        try {
            return Boolean.parseBoolean(enableStr);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * On any parse failure the error is logged and a new empty list is returned.
     */
    public static List<Point> getPoints(String points) {
        try {
            return JSONArray.parseArray(points, Point.class);
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
            return new ArrayList<>();
        }
    }

    static List<Marker> getMarkerList(Map<String, String> mapData) {
        String markerData = mapData.get(MARKERS);
        return getMarkerList(markerData);
    }

    /**
     * Unlike getPoints, this and the other list readers below have no try/catch, so malformed JSON
     * throws to the caller.
     */
    public static List<Marker> getMarkerList(String source) {
        return JSONArray.parseArray(source, Marker.class);
    }

    static List<Polygon> getPolygonList(Map<String, String> mapData) {
        String data = mapData.get(POLYGONS);
        return getPolygonList(data);
    }

    static List<Polygon> getPolygonList(String source) {
        return JSONArray.parseArray(source, Polygon.class);
    }

    static List<Polyline> getPolylineList(Map<String, String> mapData) {
        String data = mapData.get(POLYLINES);
        return getPolylineList(data);
    }

    public static List<Polyline> getPolylineList(String source) {
        return JSONArray.parseArray(source, Polyline.class);
    }

    public static TileOverlay getTileOverlay(Map<String, String> mapData) {
        String tileData = mapData.get(TILE_OVERLAY);
        return getTileOverlay(tileData);
    }

    /**
     * Parses one JSON object rather than an array, using the tile-overlay text.
     */
    public static TileOverlay getTileOverlay(String source){
        return JSON.parseObject(source, TileOverlay.class);
    }

    static List<Circle> getCircleList(Map<String, String> mapData) {
        String data = mapData.get(CIRCLES);
        return getCircleList(data);
    }

    public static List<Circle> getCircleList(String source) {
        return JSONArray.parseArray(source, Circle.class);
    }

    static List<Control> getControlList(Map<String, String> mapData) {
        String data = mapData.get(CONTROLS);
        return getControlList(data);
    }

    public static List<Control> getControlList(String source) {
        return JSONArray.parseArray(source, Control.class);
    }

    /**
     * A missing or empty value means false. Otherwise only "true", ignoring case, turns location
     * display on.
     */
    static boolean getShowLocation(Map<String, String> mapData) {
        String showLoc = mapData.get(SHOW_LOCATION);
        if (TextUtils.isEmpty(showLoc)) return false;
        try {
            return Boolean.parseBoolean(showLoc);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * The default here is true: missing or empty text shows map text. Any other value that is not
     * "true", such as "0" or "false", hides it.
     */
    static boolean getShowMapText(Map<String, String> mapData) {
        String showMapText = mapData.get(SHOW_MAP_TEXT);
        try {
            if (TextUtils.isEmpty(showMapText)) return true;
            return Boolean.parseBoolean(showMapText);
        } catch (Throwable t) {
            return true;
        }
    }

    /**
     * Field names follow the JSONField names on MarkerTranslation. Keys that are absent keep that
     * class's defaults.
     */
    public static MarkerTranslation getMarkerTranslation(String source) {
        return JSON.parseObject(source, MarkerTranslation.class);
    }

    /**
     * Takes an already parsed JSONObject instead of text. A null source throws
     * NullPointerException from the method call.
     */
    public static Route getRoute(JSONObject source) {
        return source.toJavaObject(Route.class);
    }

}
