/*
 * Carries a banner's current page position and, when built with two arguments, its fractional
 * scroll offset as a serializable event. The one-argument constructor leaves offset at 0.
 */
package com.quanoto.modules.main.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BannerChangeEvent implements Serializable {

    private static final long serialVersionUID = -5108756980325650789L;
    public float offset;
    public int position;

    static {
        ReportUtil.addClassCallTime(-230997366);
    }

    public BannerChangeEvent(int position) {
        this.position = position;
    }

    public BannerChangeEvent(int position, float offset) {
        this.position = position;
        this.offset = offset;
    }
}
