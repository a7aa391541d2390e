/*
 * Serializable description of a planned route: line style, travel mode, start and end coordinates,
 * an icon, a draw order, optional through points, a search type and cities.
 * UniversalParamParser.getRoute fills it from a JSONObject through fastjson. The JSONField
 * annotations on both fields and accessors pin each JSON key to the names shown. getRouteStart and
 * getRouteEnd combine the separate latitude and longitude fields into Point objects for callers.
 */
package com.alibaba.triver.map.wrap.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class Route implements Serializable {

    /**
     * The colour is kept as raw text and is not parsed or checked here.
     */
    @JSONField(name = "routeColor")
    private String routeColor;

    @JSONField(name = "routeWidth")
    private float routeWidth;

    /**
     * The mode is stored as an integer code that this class does not interpret.
     */
    @JSONField(name = "mode")
    private int mode;

    /**
     * Start and end coordinates default to 0. A route whose JSON omits them therefore yields
     * points at latitude 0, longitude 0 from getRouteStart and getRouteEnd, not null.
     */
    @JSONField(name = "startLat")
    private double startLat = 0d;

    @JSONField(name = "startLng")
    private double startLng = 0d;

    @JSONField(name = "endLat")
    private double endLat = 0d;

    @JSONField(name = "endLng")
    private double endLng = 0d;

    @JSONField(name = "iconPath")
    private String iconPath;

    @JSONField(name = "iconWidth")
    private int iconWidth;

    @JSONField(name = "zIndex")
    private int zIndex;

    /**
     * Parsed from a JSON array of point objects. It stays null when the key is absent.
     */
    @JSONField(name = "throughPoints")
    private List<Point> throughPoints;

    @JSONField(name = "searchType")
    private String searchType;

    @JSONField(name = "city")
    private String city;

    @JSONField(name = "destinationCity")
    private String destinationCity;

    static {
        ReportUtil.addClassCallTime(1270670247);
    }

    /**
     * Builds a new Point on every call from startLat and startLng. Changing the returned Point
     * does not change this Route.
     */
    public Point getRouteStart() {
        Point point = new Point();
        point.setLatitude(startLat);
        point.setLongitude(startLng);
        return point;
    }

    /**
     * Same as getRouteStart but from endLat and endLng. Each call returns a separate Point.
     */
    public Point getRouteEnd() {
        Point point = new Point();
        point.setLatitude(endLat);
        point.setLongitude(endLng);
        return point;
    }

    @JSONField(name = "endLat")
    public double getEndLat() {
        return endLat;
    }

    @JSONField(name = "endLat")
    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    @JSONField(name = "endLng")
    public double getEndLng() {
        return endLng;
    }

    @JSONField(name = "endLng")
    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    @JSONField(name = "iconPath")
    public String getIconPath() {
        return iconPath;
    }

    @JSONField(name = "iconPath")
    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    @JSONField(name = "iconWidth")
    public int getIconWidth() {
        return iconWidth;
    }

    @JSONField(name = "iconWidth")
    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }


    @JSONField(name = "startLat")
    public double getStartLat() {
        return startLat;
    }

    @JSONField(name = "startLat")
    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    @JSONField(name = "startLng")
    public double getStartLng() {
        return startLng;
    }

    @JSONField(name = "startLng")
    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    /**
     * The explicit name keeps the JSON key as "zIndex" for both reading and writing, rather than a
     * name derived from the getter.
     */
    @JSONField(name = "zIndex")
    public int getZIndex() {
        return zIndex;
    }

    @JSONField(name = "zIndex")
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @JSONField(name = "routeColor")
    public String getRouteColor() {
        return routeColor;
    }

    @JSONField(name = "routeColor")
    public void setRouteColor(String routeColor) {
        this.routeColor = routeColor;
    }

    @JSONField(name = "routeWidth")
    public float getRouteWidth() {
        return routeWidth;
    }

    @JSONField(name = "routeWidth")
    public void setRouteWidth(float routeWidth) {
        this.routeWidth = routeWidth;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this Route.
     */
    @JSONField(name = "throughPoints")
    public List<Point> getThroughPoints() {
        return throughPoints;
    }

    @JSONField(name = "throughPoints")
    public void setThroughPoints(List<Point> throughPoints) {
        this.throughPoints = throughPoints;
    }

    @JSONField(name = "searchType")
    public String getSearchType() {
        return searchType;
    }

    @JSONField(name = "searchType")
    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    @JSONField(name = "mode")
    public int getMode() {
        return mode;
    }

    @JSONField(name = "destinationCity")
    public String getDestinationCity() {
        return destinationCity;
    }

    @JSONField(name = "destinationCity")
    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    @JSONField(name = "mode")
    public void setMode(int mode) {
        this.mode = mode;
    }

    @JSONField(name = "city")
    public String getCity() {
        return city;
    }

    @JSONField(name = "city")
    public void setCity(String city) {
        this.city = city;
    }
}
