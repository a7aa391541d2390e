/*
 * Request body for the brand feed: page number, page size 10, tab, server cursor and an extra map.
 * setFlowType puts like="true" only for type 3; for example, 1 gives "false".
 */
package com.quanoto.modules.personalcenter.brandflow;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BrandFlowParam implements Serializable {

    public int pageNo;
    public int pageSize;
    public int tabType;
    public String cursor;
    public Map<String, String> extraMap;

    public BrandFlowParam() {
        pageNo = 1;
        pageSize = 10;
        tabType = 0;
        extraMap = new HashMap<>();
    }

    public void setFlowType(int type) {
        extraMap.put("like", String.valueOf(type == 3));
    }
}
