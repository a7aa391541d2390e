/*
 * Treats a fastjson object as a typed list item: appositionDisplayEnable 2 gives type 2014, 1
 * gives 2014 unless the configured max size is 1000 or 1100, and anything else gives 2013.
 */
package com.quanoto.modules.search.reconstruction.model;

import com.alibaba.fastjson.JSONObject;

import app.ui.corner.TypedItem;

import search.pelrito.SearchDxConfig;

public class SearchStandardItemInfo extends JSONObject implements TypedItem {
    @Override
    public int type() {
        // getIntValue returns 0 when the key is missing, so items lacking it take the 2013 path.
        int intValue = getIntValue("appositionDisplayEnable");
        if (intValue == 0) {
            return 2013;
        }
        if (intValue == 1) {
            SearchDxConfig.Companion companion = SearchDxConfig.Companion;
            if (companion.getMaxSize() == 1000 || companion.getMaxSize() == 1100) {
                return 2013;
            }
            return 2014;
        } else if (intValue != 2) {
            return 2013;
        } else {
            return 2014;
        }
    }
}
