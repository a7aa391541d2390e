/*
 * Serializable model of a template: a root string, a map of named Node entries, each with a tag, a
 * position and JSON event, style and data objects, plus a separate JSON structure object.
 */
package com.alibaba.android.ultron.engine.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

public class TemplateHierarchy implements Serializable {

    static {
        ReportUtil.addClassCallTime(-1412560158);
    }

    public static class Node implements Serializable{
        static {
            ReportUtil.addClassCallTime(422568612);
        }

        public String tag;
        public String position;
        public JSONObject event;
        public JSONObject style;
        public JSONObject data;
    }

    public String root;
    public Map<String, Node> nodes;
    public JSONObject structure;
}
