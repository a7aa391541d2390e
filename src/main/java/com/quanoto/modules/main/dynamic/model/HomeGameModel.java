/*
 * Module model that pairs a tableImg string with the list of HomeGameItem entries.
 */
package com.quanoto.modules.main.dynamic.model;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class HomeGameModel extends SpringModule {
    public String tableImg;
    public List<HomeGameItem> gameInfoList;

    static {
        ReportUtil.addClassCallTime(1075292739);
    }
}
