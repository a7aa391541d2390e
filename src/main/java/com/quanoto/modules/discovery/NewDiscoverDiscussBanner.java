/*
 * Recommend-module model that differs from its parent only in reporting type 30 from
 * getQuanotoType.
 */
package com.quanoto.modules.discovery;

import com.quanoto.modules.main.model.spring.GoodQualityRecommendModule;

public class NewDiscoverDiscussBanner extends GoodQualityRecommendModule {

    private static final long serialVersionUID = -3589139513003939650L;

    @Override
    public int getQuanotoType() {
        return 30;
    }
}
