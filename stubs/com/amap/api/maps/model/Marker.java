// Stand-in for the AMap (Gaode) map SDK (com.amap.api.maps), a map renderer that is served but not
// rebuilt here: no tiles are drawn; the map keeps its camera, markers and listeners, and a marker's
// info window is shown over the map view.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/** A marker on a map. */
public final class Marker {
    private final AMap map;
    private final MarkerOptions options;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    /** Shows this marker's info window, as the map's info window adapter builds it. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.showInfoWindow(null);
    }

    public boolean isInfoWindowShown() {
        return map.getInfoWindowMarker() == this;
    }
}
