/*
 * Stores curtain gravity, colour and ratio taken from map payloads, chosen by the "action" entry,
 * and exposes them through getters. Gravity and colour stay -1 and the ratio stays null until
 * bound. A value of the wrong type is ignored, and the callback always receives the unchanged
 * payload.
 */
package com.taobao.taopai.container.plugin.imp;

import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class CurtainPlugin implements IPlugin {
    private int customGravity = -1;
    private int customColor = -1;
    private int[] customRatio;

    public int getCustomGravity() {
        return customGravity;
    }

    public int getCustomColor() {
        return customColor;
    }

    public int[] getCustomRatio() {
        return customRatio;
    }

    @Override
    public String getName() {
        return "plugin_curatain";
    }

    @Override
    public void excute(Object cacheObject, PluginCallback callback) {
        Map<String, Object> data = (Map<String, Object>) cacheObject;
        String action = (String) data.get("action");
        // A switch on a null String throws a NullPointerException, so "action" must be present.
        // Unknown actions fall to default and change nothing.
        switch (action) {
            case "bind_backgroundcolor":
                if (data.get("data") instanceof Integer)
                    customColor = (int) data.get("data");
                break;
            case "bind_ratio":
                if (data.get("data") instanceof int[])
                    customRatio = (int[]) data.get("data");
                break;
            case "bind_gravity":
                if (data.get("data") instanceof Integer)
                    customGravity = (int) data.get("data");
                break;
            default:
                break;
        }
        callback.callback(cacheObject);
    }
}
