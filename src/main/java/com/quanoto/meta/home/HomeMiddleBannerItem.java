/*
 * Home-page entry holding one middle banner advertisement, passed in through the constructor or
 * setter and returned unchanged; it does no parsing itself.
 */
package com.quanoto.meta.home;

import com.quanoto.meta.AdvertiseItem;

/**
 * 首页中间banner数据元
 */
public class HomeMiddleBannerItem implements HomeItem {

    private AdvertiseItem middleBanner;

    public HomeMiddleBannerItem() {
    }

    public HomeMiddleBannerItem(AdvertiseItem middleBanner) {
        this.middleBanner = middleBanner;
    }

    public AdvertiseItem getMiddleBanner() {
        return middleBanner;
    }

    public void setMiddleBanner(AdvertiseItem middleBanner) {
        this.middleBanner = middleBanner;
    }
}
