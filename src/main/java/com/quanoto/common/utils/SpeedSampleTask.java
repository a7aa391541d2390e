/*
 * Timer task whose every run takes one download-speed sample through NetworkUtils.sampleSpeed.
 */
package com.quanoto.common.utils;

import java.util.TimerTask;

final class SpeedSampleTask extends TimerTask {
    @Override
    public void run() {
        NetworkUtils.sampleSpeed();
    }
}
