/*
 * Builds a feed model from a JSON object, combining a typed parse with a component wrapper and
 * separately read tracking data.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.pelrito.context.DXComponent;
import com.quanoto.modules.main.pelrito.PelriToHelper;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class HomeCSectionPelriTo extends RecFeedModel {
    private static final long serialVersionUID = 2620287957684166877L;
    public String scm ;

    static {
        ReportUtil.addClassCallTime(1285614014);
    }

    /**
     * Turns the input into text and parses it twice: once into this class, and once into a generic
     * fastjson object that backs the DXComponent with bind data from PelriToHelper. A null
     * argument throws NullPointerException.
     */
    public static HomeCSectionPelriTo parse(JSONObject jsonObject){
        HomeCSectionPelriTo homeCSectionPelriTo = JsonUtils.parseObject(jsonObject.toString(),HomeCSectionPelriTo.class);
        com.alibaba.fastjson.JSONObject jsonObject1 = JsonUtils.parseObject(jsonObject.toString());
        homeCSectionPelriTo.component = new DXComponent(jsonObject1, PelriToHelper.getBindData(jsonObject1));
        homeCSectionPelriTo.trackInfo  = JsonUtils.parseObject(jsonObject.optString("trackInfo"),TrackInfo.class);
        homeCSectionPelriTo.scm = jsonObject.optString("scm");
        return homeCSectionPelriTo;
    }
}
