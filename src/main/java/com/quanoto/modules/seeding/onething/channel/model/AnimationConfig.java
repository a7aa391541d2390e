/*
 * Serializable holder for three timing settings of the one-thing page animation, accessed only
 * through plain getters and setters. Units differ: the least-video threshold is in seconds while
 * both countdowns are in milliseconds, so comparing them needs a conversion, e.g. a threshold of 3
 * seconds matches a countdown of 3000 ms.
 */
package com.quanoto.modules.seeding.onething.channel.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AnimationConfig implements Serializable {

    private int triggeredLeastVideoSecond; //单位秒
    private long nextHintCountDownMillisecond; //单位毫秒
    private long stressGoodsCountDownMillisecond; //单位毫秒

    static {
        ReportUtil.addClassCallTime(-1196734782);
    }

    public long getNextHintCountDownMillisecond() {
        return nextHintCountDownMillisecond;
    }

    public long getStressGoodsCountDownMillisecond() {
        return stressGoodsCountDownMillisecond;
    }

    public int getTriggeredLeastVideoSecond() {
        return triggeredLeastVideoSecond;
    }

    public void setNextHintCountDownMillisecond(long nextHintCountDownMillisecond) {
        this.nextHintCountDownMillisecond = nextHintCountDownMillisecond;
    }

    public void setStressGoodsCountDownMillisecond(long stressGoodsCountDownMillisecond) {
        this.stressGoodsCountDownMillisecond = stressGoodsCountDownMillisecond;
    }

    public void setTriggeredLeastVideoSecond(int triggeredLeastVideoSecond) {
        this.triggeredLeastVideoSecond = triggeredLeastVideoSecond;
    }
}
