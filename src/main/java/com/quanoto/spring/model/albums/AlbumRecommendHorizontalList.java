/*
 * Carries the data for a horizontally scrolling list of albums, with a location object and the
 * album items. It is a SpringModule whose inherited springType is fixed by the constructor.
 */
package com.quanoto.spring.model.albums;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.spring.model.spring.SpringTrackLocationInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑 看了又看 横滑榜单列表
 */
public class AlbumRecommendHorizontalList extends SpringModule implements  Serializable {

    private static final long serialVersionUID = 3520844136956568854L;

    private SpringTrackLocationInfo locationInfo;
    private List<AlbumView> itemList;

    /**
     * Every instance is tagged with springType 28 at construction, so the type code is present
     * before any setter runs.
     */
    public AlbumRecommendHorizontalList() {
        springType = 28;
    }

    public List<AlbumView> getItemList() {
        return itemList;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setItemList(List<AlbumView> itemList) {
        this.itemList = itemList;
    }

    public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
