/*
 * Serializable holder for home-screen settings: a refresh time, a style number, background images
 * and a color, and a new-user flag. All are public fields with no logic or validation. NoemaModel
 * nests a single text entry.
 */
package com.quanoto.modules.main.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class HomeConfigModel implements Serializable {
    private static final long serialVersionUID = 5679934892051861460L;
    public int refreshTimeV5;
    public int homeStyleV5;
    public String commonBgImgV5;
    public String promotionBgColorV5;
    public String promotionBgImgV5;
    public boolean newUserV5;

    /** A line the title bar's switcher shows. */
    public static class NoemaModel implements Serializable {
        private static final long serialVersionUID = 1L;
        public String text;
    }

    static {
        ReportUtil.addClassCallTime(-2124115773);
    }
}
