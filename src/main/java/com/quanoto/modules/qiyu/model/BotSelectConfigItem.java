/*
 * Configuration entry for a bot selection, with public fields and a JSON extension map that is
 * parsed on demand. getExtends parses ext into mextends on first use and falls back to an empty
 * object on a parse error or a null result; it then returns the key's value or the default.
 * getParserType reads the key type and showSearch reads the key search through it.
 */
package com.quanoto.modules.qiyu.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 一种机器人选择模型
 */
public class BotSelectConfigItem implements Serializable{
    private static final long serialVersionUID = 7999235726399185168L;
    public int localType;
    public String title;
    public String target;
    public String requestUrl;
    public String condition;
    public String params;
    public String ext;  //json格式，按需解析到mextends
    public JSONObject mextends;

    static {
        ReportUtil.addClassCallTime(776184270);
    }

    public static int TYPE_ORDER = 1;
    public static int TYPE_FOOT_PRINT = 2;


    public <T> T getExtends(String key, T defaultValue) {
        if (TextUtils.isEmpty(key)) return null;
        // Parsing happens only while mextends is null, so changing ext after the first read has no
        // effect unless mextends is cleared.
        if (null  == mextends) {
            try {
                mextends = JSON.parseObject(ext);
            } catch (Exception e) {
                mextends = new JSONObject();
            }
            if (null == mextends) {
                mextends = new JSONObject();
            }
        }
        Object obj = mextends.get(key);
        // A key stored as null counts as absent. Example: ext {"type":3} gives getParserType 3,
        // and ext without type gives 1.
        Object value = obj == null ? defaultValue : obj;
        if (value == null) {
            value = new Object();
        }
        T result = (T) value;
        return result;
    }

    public int getParserType() {
        Integer result = getExtends("type", 1);
        return result;
    }

    public boolean showSearch() {
        return getExtends("search", false);
    }
}
