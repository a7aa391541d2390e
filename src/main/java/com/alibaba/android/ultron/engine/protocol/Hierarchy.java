/*
 * Protocol record that holds a root string, a fastjson structure object and a fastjson array of
 * delta entries.
 */
package com.alibaba.android.ultron.engine.protocol;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Hierarchy extends BaseProtocol{
    static {
        ReportUtil.addClassCallTime(1061195185);
    }

    public String root;
    public JSONObject structure;
    public JSONArray delta;
}
