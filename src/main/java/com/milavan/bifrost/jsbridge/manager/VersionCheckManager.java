/*
 * Asks the script whether it supports interface version 2. When the answer is not available, it
 * calls the script's versionIsNotAvailable function and returns false.
 */
package com.milavan.bifrost.jsbridge.manager;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bifrost.jsbridge.manager.config.BaseManagerConfig;

@Keep
public class VersionCheckManager extends BaseManager {

    public VersionCheckManager(BaseManagerConfig config) {
        super(config);
    }

    @Override
    public String managerName() {
        return "BifrostVersionManager";
    }

    @Override
    public void initJsObject() {

    }

    /**
     * check hybrid version is right
     * @return right or not
     */
    public boolean checkInterfaceVersionIsAvailable() {
        String jsVersion = "2";   //interface version

        String jsResult = invokeJSFunction("checkVersionIsAvailable",jsVersion);
        // A null or empty reply counts as unavailable without notifying the script.
        if (jsResult == null || jsResult.length() == 0){
            return false;
        }

        JSONObject jObject = JSON.parseObject(jsResult);
        // getBooleanValue reads a missing available field as false, which also triggers
        // versionIsNotAvailable.
        boolean available = jObject.getBooleanValue("available");
        String version = jObject.getString("jsInterfaceVersion");

        if (!available){
            invokeJSFunction("versionIsNotAvailable");
        }

        return available;
    }
}
