/*
 * Maps four Weex bundle names to script paths under weexfiles, one brand feed and three answer
 * pages; put overwrites any entries already in the map under these names.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.provider.WeexBundleProvider;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class WeexGenerator implements WeexBundleProvider {
    static {
        ReportUtil.addClassCallTime(318417389);
        ReportUtil.addClassCallTime(1003612929);
    }

    @Override
    public void loadWeexBundle(Map<String, String> map) {
        map.put("brand-feeds", "weexfiles/brand/feeds/brand-feeds.js");
        map.put("answer_detail", "weexfiles/answer/answer_detail.js");
        map.put("answer_list", "weexfiles/answer/answer_list.js");
        map.put("ask_question", "weexfiles/answer/ask_question.js");
    }
}
