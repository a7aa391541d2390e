/*
 * Adds to each IPModel's grade a share of the priority weight proportional to its priority
 * relative to the highest priority in the list.
 */
package com.netease.httpdns.score.plugin.impl;

import android.text.TextUtils;

import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.score.plugin.IPlugin;
import com.netease.httpdns.score.plugin.PluginManager;

import java.util.List;

/**
 * IP优先级
 */
public class PriorityPlugin implements IPlugin {
    @Override
    public float getWeight() {
        return PluginManager.sPriorityPluginScore;
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public void run(List<IPModel> models) {
        float max = 0.0f;
        for (IPModel ipModel : models) {
            if (!TextUtils.isEmpty(ipModel.priority)) {
                max = Math.max(max, Float.parseFloat(ipModel.priority));  // 找到优先级最大的 IP
            }
        }

        if (max != 0.0f) {
            float factor = getWeight() / max; // 计算单位优先级的算分
            for (IPModel ipModel : models) {
                if (!TextUtils.isEmpty(ipModel.priority)) {
                    // E.g. with weight W and priorities 2 and 4, max is 4 and factor is W/4, so
                    // the grades rise by W/2 and W. Blank priorities add nothing.
                    ipModel.grade += Float.parseFloat(ipModel.priority) * factor;
                }
            }
        }
    }
}
