/*
 * Adds an error-count share of the plugin's weight to each IPModel's grade, scaled against the
 * largest errNum in the list so that fewer errors earn more.
 */
package com.netease.httpdns.score.plugin.impl;

import android.text.TextUtils;

import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.score.plugin.IPlugin;
import com.netease.httpdns.score.plugin.PluginManager;

import java.util.List;

/**
 * 测速失败次数
 */
public class ErrorNumPlugin implements IPlugin {
    @Override
    public float getWeight() {
        return PluginManager.sErrorNumPluginScore;
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public void run(List<IPModel> models) {
        // Blank errNum values are skipped in both passes; a non-numeric one makes Float.parseFloat
        // throw NumberFormatException.
        float max = 0.0f;
        for (IPModel ipModel : models) {
            if (!TextUtils.isEmpty(ipModel.errNum)) {
                max = Math.max(max, Float.parseFloat(ipModel.errNum));
            }
        }

        // When every errNum is blank or zero, max stays 0 and no grade changes, which also avoids
        // dividing by zero.
        if (max != 0.0f) {
            float factor = getWeight() / max;
            for (IPModel ipModel : models) {
                if (!TextUtils.isEmpty(ipModel.errNum)) {
                    float value = Float.parseFloat(ipModel.errNum);
                    // With weight W, max 4 and value 2, this adds W - 2W/4.
                    ipModel.grade += getWeight() - factor * value;
                }
            }
        }
    }
}
