// Stand-in for the AMap (Gaode) map SDK (com.amap.api.maps), a map renderer that is served but not
// rebuilt here: no tiles are drawn; the map keeps its camera, markers and listeners, and a marker's
// info window is shown over the map view.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** How a map view starts: its camera and whether it shows zoom buttons. */
public final class AMapOptions {
    private boolean zoomControlsEnabled = true;
    private CameraPosition camera;

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public boolean getZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public CameraPosition getCamera() {
        return camera;
    }
}
