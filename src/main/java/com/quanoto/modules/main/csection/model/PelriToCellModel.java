/*
 * Turns a JSON payload into a card model by mapping its fields onto the class, then filling the
 * component, tracking info and scm by hand from the same payload.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.modules.pelrito.context.DXComponent;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import support.core.biz.home.dx.DxComponentHelper;
import support.core.base.util.json.DxJsonUtils;

import org.json.JSONObject;

public class PelriToCellModel extends RecFeedModel {
    private static final long serialVersionUID = 2620287957684166877L;

    public String scm;

    static {
        ReportUtil.addClassCallTime(-1585568310);
    }

    public static PelriToCellModel parse(JSONObject extras) {
        final PelriToCellModel model = DxJsonUtils.parseObject(extras.toString(), PelriToCellModel.class);
        final com.alibaba.fastjson.JSONObject dataObj = DxJsonUtils.toFastJson(extras.toString());
        // The component wraps a fastjson copy of the whole payload plus the data built from it, so
        // every step here reads the same extras text.
        model.component = new DXComponent(dataObj, DxComponentHelper.buildData(dataObj));
        model.trackInfo = DxJsonUtils.parseObject(extras.optString("trackInfo"), TrackInfo.class);
        model.scm = extras.optString("scm");
        return model;
    }
}
