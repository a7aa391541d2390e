// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx;

public class DXEngineConfig {

    private final String bizType;
    private int downgradeType;

    public DXEngineConfig(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }

    /** The id of the engine this configuration belongs to (its business type). */
    public String getEngineId() {
        return bizType;
    }

    public int getDowngradeType() {
        return downgradeType;
    }

    public static class Builder {
        private final DXEngineConfig config;

        public Builder(String bizType) {
            config = new DXEngineConfig(bizType);
        }

        public Builder withDowngradeType(int type) {
            config.downgradeType = type;
            return this;
        }

        public DXEngineConfig build() {
            return config;
        }
    }
}
