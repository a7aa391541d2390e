// Stand-in for the AMap (Gaode) map SDK (com.amap.api.maps), a map renderer that is served but not
// rebuilt here: no tiles are drawn; the map keeps its camera, markers and listeners, and a marker's
// info window is shown over the map view.
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
