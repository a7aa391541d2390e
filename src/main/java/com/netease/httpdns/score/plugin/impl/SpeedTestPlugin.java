/*
 * Adds an RTT share of the speed-test weight to each IPModel's grade, scaled against the slowest
 * RTT in the list so that faster IPs gain more.
 */
package com.netease.httpdns.score.plugin.impl;

import android.text.TextUtils;

import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.score.plugin.IPlugin;
import com.netease.httpdns.score.plugin.PluginManager;

import java.util.List;

/**
 * RTT 测速结果
 */
public class SpeedTestPlugin implements IPlugin {

    @Override
    public float getWeight() {
        return PluginManager.sSpeedTestPluginScore;
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public void run(List<IPModel> models) {
        float max = 0.0f;
        for (IPModel ipModel : models) {
            if (!TextUtils.isEmpty(ipModel.rtt)) {
                max = Math.max(max, Float.parseFloat(ipModel.rtt));  // 找到 RTT 最大的 IP
            }
        }

        // A max of 0 (all RTTs blank or zero) skips scoring and avoids a division by zero.
        if (max != 0.0f) {
            float factor = getWeight() / max;
            for (IPModel ipModel : models) {
                if (!TextUtils.isEmpty(ipModel.rtt)) {
                    float value = Float.parseFloat(ipModel.rtt);
                    // E.g. RTTs of 50 and 200 give max 200, so the 50 ms IP gains 0.75W and the
                    // slowest gains nothing.
                    ipModel.grade += getWeight() - factor * value;  // RTT 越小分数越高
                }
            }
        }
    }
}
