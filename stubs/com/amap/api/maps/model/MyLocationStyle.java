// Stand-in for the AMap (Gaode) map SDK (com.amap.api.maps), a map renderer that is served but not
// rebuilt here: no tiles are drawn; the map keeps its camera, markers and listeners, and a marker's
// info window is shown over the map view.
package com.amap.api.maps.model;

/** How the user's own location is shown: its icon, how often it is updated (ms) and the follow mode. */
public final class MyLocationStyle {
    private BitmapDescriptor icon;
    private long interval;
    private int type;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return type;
    }
}
