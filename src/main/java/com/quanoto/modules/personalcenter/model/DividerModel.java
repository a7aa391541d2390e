/*
 * Serializable list item holding one height in pixels, either 12dp converted by DensityUtils or a
 * value supplied by the caller.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import app.ui.corner.ListItem;
import java.io.Serializable;

public class DividerModel implements Serializable, ListItem {
    private static final long serialVersionUID = 6607187567661661946L;

    private int height;

    static {
        ReportUtil.addClassCallTime(127299001);
        ReportUtil.addClassCallTime(466277509);
    }

    public int getHeight() {
        return height;
    }

    public DividerModel() {
        height = DensityUtils.dpToPx(12);
    }

    /**
     * The height is stored as given, so callers pass pixels, not dp.
     */
    public DividerModel(int height) {
        this.height = height;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
