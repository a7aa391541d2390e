/*
 * Banner module with a list of ImageBIModule entries and a SpringTrackLocationInfo object; its
 * constructor sets the inherited spring type to 3, apart from the 2 and 27 used by ActivityModule
 * and ActivityAdvertiseBanner.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.main.model.spring.ImageBIModule;
import com.quanoto.spring.model.spring.SpringTrackLocationInfo;

import java.io.Serializable;
import java.util.List;

public class SpringBanner extends SpringModule implements Serializable {

    private static final long serialVersionUID = 4658129473270625764L;

    private List<ImageBIModule> bannerList;
    /**
     * A typed object here, whereas ActivityModule keeps its location info as a String.
     */
    private SpringTrackLocationInfo locationInfo;

    public SpringBanner() {
        springType = 3;
    }

    public List<ImageBIModule> getBannerList() {
        return bannerList;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setBannerList(List<ImageBIModule> bannerList) {
        this.bannerList = bannerList;
    }

    public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
