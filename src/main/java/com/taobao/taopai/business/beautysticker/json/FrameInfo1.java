package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * "frame": { "x": 208, "y": 2, "w": 26, "h": 39 }, "rotated": false,
 * "trimmed": false, "spriteSourceSize": { "x": 0, "y": 0, "w": 26, "h": 39 },
 * "sourceSize": { "w": 26, "h": 39 }, "pivot": { "x": 0.5, "y": 0.5 }
 */
public class FrameInfo1 implements Serializable {

    /**
     * Shared empty array, used as a non-null default for frames fields.
     */
    static final FrameInfo1[] ARRAY;

    public String filename;

    @JSONField(name = "frame")
    public RectObject frame;

    /**
     * Read from JSON key "d". Defaults to 0.1 when absent.
     */
    @JSONField(name = "d")
    public float duration = 0.1f;

    static {
        ReportUtil.addClassCallTime(1821902790);
        ARRAY = new FrameInfo1[0];
    }
}
