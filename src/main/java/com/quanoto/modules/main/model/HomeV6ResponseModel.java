/*
 * Serializable pair of the home config model and the raw JSON home data that is handed to
 * rendering.
 */
package com.quanoto.modules.main.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class HomeV6ResponseModel implements Serializable {

    private static final long serialVersionUID = 9175981049840476126L;

    public HomeV6ConfigModel homeConfigV6;
    public JSONObject homeData;

    static {
        ReportUtil.addClassCallTime(854538884);
    }

}
