/*
 * Sticker document read by fastjson: id and name, width and height from keys sw and sh, an action
 * value, and arrays of sub-resources, sounds and split-screen entries. Those arrays default to
 * shared empty arrays instead of null. dir is excluded from both fastjson and Java serialization.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.api.content.StickerDocument1;

import java.io.File;
import java.io.Serializable;

public class StickerRes1 implements StickerDocument1, Serializable {

    @JSONField(name = "id")
    public int id;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "sw")
    public int width;

    @JSONField(name = "sh")
    public int height;

    @JSONField(serialize = false)
    public transient File dir;

    public int action;

    public StickerSubRes1[] res = StickerSubRes1.ARRAY;

    public SoundRes1[] music = SoundRes1.ARRAY;

    public SplitScreenRes1[] splitScreen = SplitScreenRes1.ARRAY;

    static {
        ReportUtil.addClassCallTime(-1622352770);
        ReportUtil.addClassCallTime(-1244014628);
    }
}
