/*
 * Holds the settings an AR engine is created from: a debug flag, a version, a graph type, an AR
 * type and a free-form param map. Builder fills one instance through chained setters, and build
 * checks the required fields before handing it out. fetchBooleanValueFromParam reads flags from
 * the map.
 */
package com.taobao.android.artry.engine;

import android.text.TextUtils;

import com.taobao.android.artry.constants.ARType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class EngineConfig {

    public boolean isDebugging = false;
    public String version = null;

    public GraphType graphType = null;
    public ARType type = null;
    public Map<String, Object> param = null;

    static {
        ReportUtil.addClassCallTime(-1774292519);
    }

    /**
     * Returns false unless param holds a real Boolean under a non-empty key. A missing key, a null
     * value or the string "true" all read as false.
     */
    public boolean fetchBooleanValueFromParam(String key) {
        if (param == null || TextUtils.isEmpty(key)) {
            return false;
        }

        if (!param.containsKey(key)) {
            return false;
        }

        final Object obj = param.get(key);

        if (obj == null || !(obj instanceof Boolean)) {
            return false;
        }

        return (boolean) obj;
    }

    /**
     * Every setter writes straight into the one EngineConfig created in the constructor. build
     * returns that same object, so setters called after build still change it.
     */
    public static class Builder {
        public EngineConfig config;

        static {
            ReportUtil.addClassCallTime(1743151024);
        }

        public Builder() {
            config = new EngineConfig();
        }

        /**
         * Requires a non-null AR type, a graph type that is neither null nor NO_SUPPORT, and a
         * non-null version. The first missing field throws IllegalArgumentException.
         */
        public EngineConfig build() {
            if (config.type == null) {
                throw new IllegalArgumentException("AR type不能为空");
            }

            if (config.graphType == null || config.graphType == GraphType.NO_SUPPORT) {
                throw new IllegalArgumentException("Graph type不能为空");
            }
            if (config.version == null) {
                throw new IllegalArgumentException("version 不能为空");
            }
            return config;
        }

        public Builder setDebugging(boolean debugging) {
            config.isDebugging = debugging;
            return this;
        }

        public Builder setGraphType(GraphType graphType) {
            config.graphType = graphType;
            return this;
        }

        public Builder setParam(Map<String, Object> params) {
            config.param = params;
            return this;
        }

        public Builder setType(ARType type) {
            config.type = type;
            return this;
        }

        public Builder setVersion(String version) {
            config.version = version;
            return this;
        }
    }
}
