// Stand-in for the Triver mini-app engine's store of app info records (com.alibaba.triver.center.storage);
// the engine is not in this build, so it keeps no records and there is none to delete.
package com.alibaba.triver.center.storage;

public class AppInfoStorage {
    private static final AppInfoStorage INSTANCE = new AppInfoStorage();

    public static AppInfoStorage getInstance() {
        return INSTANCE;
    }

    public void deleteById(String appId) {
    }
}
