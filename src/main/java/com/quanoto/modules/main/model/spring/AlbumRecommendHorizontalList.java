/*
 * Holds a list of AlbumView entries and their tracking location info as one serializable
 * SpringModule; both values are stored and returned as given, with no copying or null handling.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

public class AlbumRecommendHorizontalList extends SpringModule implements Serializable {
    private static final long serialVersionUID = 3520844136956568854L;
    private List<AlbumView> itemList;
    private SpringTrackLocationInfo locationInfo;

    public List<AlbumView> getItemList() {
        return this.itemList;
    }

    @Override
    public int getQuanotoType() {
        // The fixed type code 29 is the same for every instance and differs from the codes other
        // modules in this package return.
        return 29;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return this.locationInfo;
    }

    public void setItemList(List<AlbumView> itemList) {
        this.itemList = itemList;
    }

    public void setLocationInfo(SpringTrackLocationInfo springTrackLocationInfo) {
        this.locationInfo = springTrackLocationInfo;
    }
}
