/*
 * Maps a split-screen entry of sticker JSON: split data, an int type, and an action name kept as
 * an int code through ActivityUtils.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.stage.content.ActivityUtils;

import java.io.Serializable;

public class SplitScreenRes1 implements Serializable {
    static final SplitScreenRes1[] ARRAY = {};

    public SplitData1[] d = SplitData1.ARRAY;
    public int type;
    /**
     * Stays -1 when the JSON carries no action key.
     */
    public int actionI = -1;

    @JSONField(name = "action")
    public String getActionName() {
        return ActivityUtils.getActionName(actionI);
    }

    @JSONField(name = "action")
    public void setActionName(String action) {
        this.actionI = ActivityUtils.getActionValue(action);
    }

    @JSONField(name = "d")
    public SplitData1[] data;
}
