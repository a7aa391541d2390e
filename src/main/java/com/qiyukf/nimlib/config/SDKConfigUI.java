/*
 * Provides the "ui" process configuration as a lazily created singleton, and loads its serialized
 * settings through the parent class using the fixed key "push".
 */
package com.qiyukf.nimlib.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SDKConfigUI extends SDKConfig {
    static {
        ReportUtil.addClassCallTime(-1218381587);
    }

    /**
     * The JVM initializes InstanceHolder only on the first call here, so the single instance is
     * built once and lazily.
     */
    public static SDKConfigUI getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String process() {
        return "ui";
    }

    public void readFromSerialString(String serialString) {
        // The key passed is "push", not the "ui" value that process() returns.
        super.readFromSerialString(serialString, "push");
    }

    public static class InstanceHolder {
        public static final SDKConfigUI instance;

        static {
            ReportUtil.addClassCallTime(79689560);
            instance = new SDKConfigUI();
        }

        private InstanceHolder() {
        }
    }
}
