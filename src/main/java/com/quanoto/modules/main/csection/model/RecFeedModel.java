/*
 * Wraps one recommendation feed entry as a DX component plus its tracking info, built by parse
 * from an org.json object. parse re-parses the same JSON text into a fastjson object for the
 * component. It reads trackInfo from the trackInfo key, at the same level as the component data.
 * type() reports the item kind from the component data.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.modules.pelrito.context.DXComponent;
import com.quanoto.modules.pelrito.model.TrackInfo;

import java.io.Serializable;

import app.ui.corner.TypedItem;

import app.json.TimedJson;

import app.track.util.TrackUtils;

import org.json.JSONObject;

public class RecFeedModel implements Serializable, TypedItem {
    private static final long serialVersionUID = 3743176086346388354L;
    public DXComponent component;
    public TrackInfo trackInfo; // 和dx组件同级

    public static RecFeedModel parse(JSONObject jsonObject) {
        RecFeedModel recFeedModel = new RecFeedModel();
        com.alibaba.fastjson.JSONObject jsonObject1 = TimedJson.parseJsonObject(jsonObject.toString());
        recFeedModel.component = new DXComponent(jsonObject1, TrackUtils.parseTemplateItem(jsonObject1));
        recFeedModel.trackInfo = TimedJson.parseBean(jsonObject.optString("trackInfo"), TrackInfo.class);
        return recFeedModel;
    }

    /**
     * Reads appositionDisplayEnable as an int, and returns 0 when the component or its data is
     * null.
     */
    @Override
    public int type() {
        if (component != null && component.getData() != null) {
            return component.getData().getIntValue("appositionDisplayEnable");
        }
        return 0;
    }
}
