/*
 * Holds an x, y, width and height box parsed from JSON and converts it to an Android Rect.
 */
package com.taobao.taopai.business.beautysticker.json;

import android.graphics.Rect;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * "frame": { "x": 208, "y": 2, "w": 26, "h": 39 }
 */
public class RectObject implements Serializable {
    public int x;
    public int y;
    public int w;
    public int h;

    static {
        ReportUtil.addClassCallTime(1987150387);
    }

    /**
     * Rect takes edges, so right is x + w and bottom is y + h. The sample frame becomes Rect(208,
     * 2, 234, 41).
     */
    public Rect toRect() {
        return new Rect(x, y, x + w, y + h);
    }
}
