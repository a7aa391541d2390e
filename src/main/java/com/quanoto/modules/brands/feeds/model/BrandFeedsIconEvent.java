/*
 * Event carrying a brand id and an icon URL; the no-arg constructor leaves iconUrl null and
 * brandId 0.
 */
package com.quanoto.modules.brands.feeds.model;

import com.quanoto.modules.event.BaseEvent;

public class BrandFeedsIconEvent extends BaseEvent {

    private static final long serialVersionUID = 8281776555266033602L;
    public String iconUrl;
    public long brandId;

    public BrandFeedsIconEvent() {

    }

    public BrandFeedsIconEvent(String iconUrl, long brandId) {
        this.iconUrl = iconUrl;
        this.brandId = brandId;
    }

}
