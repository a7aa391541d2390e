/*
 * Music screen tracker that adds the caller's source as the "from" page property.
 */
package com.taobao.taopai.business.ut;

import java.util.Map;

/**
 * Music页面自定义埋点
 */

public class MusicPageTracker extends ActivityTracker {

    private String mFrom;//来源

    public MusicPageTracker(String page, String from, String spm) {
        super(page, spm);
        mFrom = from;
    }

    @Override
    public void getPageProperties(Map<String, String> map) {
        map.put("from", mFrom);
    }


}
