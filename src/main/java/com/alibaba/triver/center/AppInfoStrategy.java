/*
 * Names the three cache load strategies; getStrategy returns SYNC_LOAD only for "syncLoad" and
 * ASYNC_LOAD for any other value, including null, never NONE.
 */
package com.alibaba.triver.center;

public enum AppInfoStrategy {
    ASYNC_LOAD("asyncLoad"),
    SYNC_LOAD("syncLoad"),
    NONE("localLoad");

    private String name;

    private AppInfoStrategy(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public static AppInfoStrategy getStrategy(String type) {
        return "syncLoad".equals(type) ? SYNC_LOAD : ASYNC_LOAD;
    }
}
