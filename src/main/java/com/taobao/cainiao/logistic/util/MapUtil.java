/*
 * Provides stateless geometry helpers for map markers: a Web Mercator projection from
 * latitude/longitude to pixels, two ways of turning a pair of points into an angle, great-circle
 * distance in meters, and a near-zero test. Clip and rad are private helpers shared by these
 * methods.
 */
package com.taobao.cainiao.logistic.util;

import android.graphics.Point;

public class MapUtil {

    // Converts a latitude/longitude to pixel coordinates at the given zoom level.
    private static Point LatLongToPixels(double latitude, double longitude, int zoom) {
        // Latitudes are clamped to about ±85.05 degrees, where the square Web Mercator map ends;
        // this also keeps sinLatitude below 1, so the log stays finite.
        double MinLatitude = -85.05112878;
        double MaxLatitude = 85.05112878;
        double MinLongitude = -180;
        double MaxLongitude = 180;

        double sinLatitude = Math.sin(Clip(latitude, MinLatitude, MaxLatitude) * Math.PI / 180);
        double earth_meter = 6378137;
        double x = earth_meter * (Clip(longitude, MinLongitude, MaxLongitude) * Math.PI / 180);
        // 3.189068E06 is about half of earth_meter, so y equals R times atanh(sin(lat)), the
        // Mercator northing in meters.
        double y = 3.189068E06 * Math.log((1 + sinLatitude)
                / (1 - sinLatitude));

        // Map the Web Mercator coordinate (x, y) to its corresponding pixel position.
        long TileSize = 256;
        // Each zoom level doubles the map edge: 256 pixels at zoom 0 and 512 at zoom 1. Adding 0.5
        // before the int cast rounds the result; for latitude 0 and longitude 0 at zoom 0, x and y
        // are 0 and both pixel coordinates become 128.
        long mapSize = TileSize << zoom;
        double circumference = 2 * Math.abs(earth_meter) * Math.PI;
        double pixelSpan = circumference / mapSize;
        double earthMeterToOriginal = 2 * Math.abs(earth_meter) * Math.PI / 2;
        int tileX = (int) Clip(
                ((x + earthMeterToOriginal) / pixelSpan) + 0.5, 0, mapSize - 1);
        int tileY = (int) Clip(
                ((long) (earthMeterToOriginal - y) / pixelSpan) + 0.5, 0,
                mapSize - 1);
        return new Point(tileX, tileY);
    }


    // 根据两点间的绝对位置，获取两点形成的线段与平行于X轴直线的夹角,用弧度制表示
    private static double getAngle(double x1, double y1, double x2, double y2,
                                   double r) {

        double angel = 0;
        // The sine ratio is clamped to [-1, 1] so asin never returns NaN from rounding error. The
        // branches then map the angle into the range 0 to 2π, with y1 - y2 making a decrease in y
        // count as positive.
        double test = (y1 - y2) / r;
        if (Math.abs(test) > 1)
            test = Math.signum(test);
        angel = Math.asin(test);
        if (angel >= 0) {
            if (x2 < x1) {
                angel = Math.PI - Math.abs(angel);
            }
        } else {
            if (x2 < x1) {
                angel = Math.PI - angel;
            } else {
                angel = Math.PI * 2 + angel;
            }
        }
        return angel;

	}


	/**
	 * Returns 360 minus the atan2 angle in degrees, which lies in [180, 540) and is not
	 * normalised: a step along +x gives 360, along +y gives 270, along -x gives 180, and along -y
	 * gives 450.
	 */
	public static float getRotate(double x1, double y1, double x2, double y2) {

        double diff_x = x2 - x1;
        double diff_y = y2 - y1;

        float rotate = (float) Math.toDegrees(Math.atan2(diff_y, diff_x));
        rotate = 360 - rotate;

        return rotate;

    }

    // 角度转弧度
    private static double rad(double d){
        return d * Math.PI / 180.0;
    }

    /**
     * 计算地球上任意两点(经纬度)距离
     *
     * @param lng0 第一点的经度
     * @param lat0 第一点的纬度
     * @param lng1 第二点的经度
     * @param lat1 第二点的纬度
     * @return 返回的距离，单位m
     */
    public static double getDistance(double lng0, double lat0,
                                     double lng1, double lat1) {
        double EARTH_RADIUS = 6378137;

        double radLat0 = rad(lat0);
        double radLat1 = rad(lat1);
        double radLatDiff = radLat0 - radLat1;
        double radiusLngDiff = rad(lng0) - rad(lng1);
        // Uses the haversine formula; with the radius 6378137 m, one degree of longitude along the
        // equator comes out at about 111319 m.
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin
                (radLatDiff / 2), 2) + Math.cos(radLat0) * Math.cos(radLat1)
                * Math.pow(Math.sin(radiusLngDiff / 2), 2)));
        distance = distance * EARTH_RADIUS;
        return distance;
    }

    private static double Clip(double n, double minValue, double maxValue) {
        return Math.min(Math.max(n, minValue), maxValue);
    }

    public static boolean bigThanZero(double number){
        // Treats magnitudes up to 0.00001 as zero, so 0.000005 and -0.000005 both give false.
        return Math.abs(number) > 0.00001;
    }

}
