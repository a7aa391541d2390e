/*
 * Adds a success-count share of the plugin's weight to each IPModel's grade, in proportion to its
 * successNum over the largest count in the list.
 */
package com.netease.httpdns.score.plugin.impl;

import android.text.TextUtils;

import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.score.plugin.IPlugin;
import com.netease.httpdns.score.plugin.PluginManager;

import java.util.List;

/**
 * 测速成功次数，越大越好
 */
public class SuccessNumPlugin implements IPlugin {
    @Override
    public float getWeight() {
        return PluginManager.sSuccessNumPluginScore;
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public void run(List<IPModel> models) {
        float max = 0.0f;
        for (IPModel ipModel : models) {
            if (!TextUtils.isEmpty(ipModel.successNum)) {
                max = Math.max(max, Float.parseFloat(ipModel.successNum));
            }
        }

        // Skips scoring when max is 0, so all-blank or all-zero counts change nothing and nothing
        // is divided by zero.
        if (max != 0.0f) {
            float factor = getWeight() / max;
            for (IPModel ipModel : models) {
                if (!TextUtils.isEmpty(ipModel.successNum)) {
                    float value = Float.parseFloat(ipModel.successNum);
                    // E.g. counts of 3 and 6 give factor W/6, so the grades rise by W/2 and W.
                    ipModel.grade += factor * value;
                }
            }
        }
    }
}
