/*
 * Collects tracking fields for the personal center page on top of BaseDotBuilderExt. pageProperty
 * records each key and value it reports into propertyMap through its callback. The jump methods,
 * pageJump and recommendDot, first copy propertyMap into jumpAttributeMap, then set zone, position
 * and, depending on the overload, track id, next URL, next id or resource id. response sets action
 * type, zone and position, then calls responseDot for the fixed page name personalPage without
 * copying propertyMap.
 */
package com.quanoto.modules.personalcenter.dot;

import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.HashMap;
import java.util.Map;

public class PersonalCenterDotHelper extends BaseDotBuilderExt {
    private static final long serialVersionUID = -332015886276443853L;

    /**
     * Public and mutable, so buildJumpProperty checks for null. Entries stay until removed, so
     * each later jump copies every property recorded so far.
     */
    public Map<String, String> propertyMap = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-493259079);
    }

    private void buildJumpProperty() {
        if (propertyMap != null && !propertyMap.isEmpty()) {
            for (Map.Entry<String, String> entry : propertyMap.entrySet()) {
                jumpAttributeMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void pageJump(String zone, String position) {
        buildJumpProperty();
        buildJumpZone(zone);
        buildJumpPosition(position);
    }

    public void pageProperty(String pageName, final String key, final String value) {
        propertyDot(pageName, new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> params) {
                super.fillParams(params);
                // The same pair goes into this property event and into propertyMap, which is how
                // later jump fields carry it.
                params.put(key, value);
                propertyMap.put(key, value);
            }
        });
    }

    public void recommendDot(String position, String trackId, String id) {
        buildJumpProperty();
        buildJumpZone("为你推荐");
        buildJumpPosition(position);
        buildJumpTrackId(trackId);
        // For id 123 the next URL is ApiHosts.getMHost() followed by /product/123.html.
        buildJumpNextUrl(ApiHosts.getMHost() + "/product/" + id + ".html");
        buildJumpNextId(id);
    }

    public void response(String zone, String position) {
        buildActionType("出现");
        buildZone(zone);
        buildPosition(position);
        responseDot("personalPage", null);
    }

    public void pageJump(String zone, String position, String nextUrl, String resId) {
        buildJumpProperty();
        buildJumpZone(zone);
        buildJumpPosition(position);
        buildJumpNextUrl(nextUrl);
        buildJumpResId(resId);
    }

    public void recommendDot(String position, String trackId, String id, String url) {
        buildJumpProperty();
        buildJumpZone("为你推荐");
        buildJumpPosition(position);
        buildJumpTrackId(trackId);
        buildJumpNextUrl(url);
        buildJumpNextId(id);
    }
}
