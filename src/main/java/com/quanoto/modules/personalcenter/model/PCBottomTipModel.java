/*
 * Serializable list item for a bottom tip with title, button text, URL, expiry in days and bind
 * type, plus a nested pair of spm and scm strings.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class PCBottomTipModel implements Serializable, ListItem {

    public String title;
    public String buttonTitle;
    public String scm;
    public String url;
    /**
     * Declared as a double, so fractional day counts such as 0.5 can be stored.
     */
    public double expireDays;
    public int bindType;

    public BindPhoneTrackInfo trackInfo;

    static {
        ReportUtil.addClassCallTime(1313273077);
        ReportUtil.addClassCallTime(466277509);
    }

    public static class BindPhoneTrackInfo implements Serializable{
        public String utSpm;
        public String utScm;

        static {
            ReportUtil.addClassCallTime(42712215);
        }
    }
}
