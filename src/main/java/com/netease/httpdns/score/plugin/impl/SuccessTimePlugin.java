/*
 * Adds to each IPModel's grade a share of the weight that shrinks linearly with the minutes since
 * its last success, over a 24-hour window.
 */
package com.netease.httpdns.score.plugin.impl;

import android.text.TextUtils;

import com.netease.httpdns.module.IPModel;
import com.netease.httpdns.score.plugin.IPlugin;
import com.netease.httpdns.score.plugin.PluginManager;

import java.util.List;

/**
 * 最后一次成功时间，距离当前时间越近分数越大
 */
public class SuccessTimePlugin implements IPlugin {
    @Override
    public float getWeight() {
        return PluginManager.sSuccessTimePluginScore;
    }

    @Override
    public boolean isActivated() {
        return true;
    }

    @Override
    public void run(List<IPModel> models) {
        final float MINUTES = 24 * 60f; // 24h

        // Unlike the other plugins, this divisor is fixed at 1440 minutes rather than taken from
        // the list.
        float factor = getWeight() / MINUTES; // 距离当前时间间隔单位分钟的因子
        for (IPModel ipModel : models) {
            if (!TextUtils.isEmpty(ipModel.finallySuccessTime)) {
                long success = Long.parseLong(ipModel.finallySuccessTime);
                // finallySuccessTime is read as epoch milliseconds; integer division drops partial
                // minutes.
                long minutes = (System.currentTimeMillis() - success) / 1000 / 60; // 距离当前相差多少分钟
                if (MINUTES > minutes) { // 在一天以内
                    // E.g. a success 360 minutes ago adds W - 360W/1440 = 0.75W; one 1440 minutes
                    // ago or older adds nothing.
                    ipModel.grade += getWeight() - factor * minutes;
                }
            }
        }
    }
}
