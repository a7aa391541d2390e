/*
 * Maps one sound entry of sticker JSON, renaming short keys such as d and bgm_continue to readable
 * fields and keeping the action name as an int code through ActivityUtils.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.stage.content.ActivityUtils;

import java.io.Serializable;

public class SoundRes1 implements Serializable {
    static final SoundRes1[] ARRAY = {};

    /**
     * Stays -1 until setAction stores a code.
     */
    public int actionI = -1;

    public float delay;
    @JSONField(name = "d")
    public String resourceName;
    @JSONField(name = "bgm_continue")
    public boolean bgmContinue;
    public String type;
    @JSONField(name = "solo")
    public boolean solo;

    // delay 以秒为单位，换算为毫秒
    public long getDelayDuration() {
        // The cast truncates toward zero: 1.5 s gives 1500 ms, and 0.0004 s gives 0.
        return (long) (delay * 1000f);
    }

    @JSONField(name = "action")
    public String getAction() {
        return ActivityUtils.getActionName(actionI);
    }

    @JSONField(name = "action")
    public void setAction(String action) {
        this.actionI = ActivityUtils.getActionValue(action);
    }
}
