/*
 * Sends exposure and click dots through a BaseDotBuilder under the page type given at
 * construction, so callers pass only a plain map of fields.
 */
package com.quanoto.modules.arinsight;

import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.Map;

/**
 * The doll page's exposure and click dots, each with its zone and position fields.
 */
public class ArDotManager {

    public BaseDotBuilder mDotBuilder;
    private final String mPageType;

    public ArDotManager(BaseDotBuilder dotBuilder, String pageType) {
        mDotBuilder = dotBuilder;
        mPageType = pageType;
    }

    public void trackShow(final Map<String, String> params) {
        // mDotBuilder is public and may be replaced or null. While it is null, no dot is sent and
        // the map is ignored.
        if (mDotBuilder != null) {
            mDotBuilder.exposureDot(mPageType, fill(params));
        }
    }

    public void trackClick(final Map<String, String> params) {
        if (mDotBuilder != null) {
            mDotBuilder.clickDot(mPageType, fill(params));
        }
    }

    private static DotParamsCallback fill(final Map<String, String> params) {
        return new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                // A null map adds no fields. Otherwise every entry is copied into the builder's
                // map when it asks for them.
                if (params != null) {
                    map.putAll(params);
                }
            }
        };
    }
}
