/*
 * Plain Serializable holder for one home-page response, filled and read by other code. Alongside
 * display, paging and locate flags it keeps the card list as an unparsed JSONArray, plus the two
 * home config models.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.HomeConfigModel;
import com.quanoto.modules.main.model.HomeV6ConfigModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.json.JSONArray;

public class HomeResponseModel implements Serializable {
    static {
        ReportUtil.addClassCallTime(2013324628);
    }

    private static final long serialVersionUID = 7826209183659033933L;
    public String commonBgColor;
    public boolean cData;
    public JSONArray dynamicJsonArray;
    public boolean hasMore;
    public HomeConfigModel appHomeInitialConfig;
    public HomeV6ConfigModel homeConfigV6;

    public boolean quickLocate;
    public String pageVersion;
}
