/*
 * Pairs an int style with a string, exposed through plain accessors without checks.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * 样式
 */
public class AppStyle implements Serializable {
    /**
     * Primitive int, so it reads 0 until set and can never be null.
     */
    private int style;
    private String utScm;

    public int getStyle() {
        return style;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }
}
