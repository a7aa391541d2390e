/*
 * Holds one bind prompt item: a type code, a title and button text, an expiry in days as a double,
 * an scm string and nested tracking info. Because it is Serializable, a non-null trackInfo must be
 * Serializable too, which BindPhoneTrackInfo is.
 */
package com.quanoto.modules.personalcenter.model;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PCBindModel implements ListItem, Serializable {

    public static final String V434_BIND_VIEW_CANCEL_TIME = "V434_BIND_PHONE_CANCEL_TIME";
    public int bindType;
    public String title;
    public String buttonTitle;
    public double expireDays;
    public String scm;
    public BindPhoneTrackInfo trackInfo;

    static {
        ReportUtil.addClassCallTime(1839897872);
        ReportUtil.addClassCallTime(466277509);
    }

    /**
     * Carries the spm and scm strings for tracking; it implements Serializable so the outer model
     * can be serialized with it.
     */
    public static class BindPhoneTrackInfo implements Serializable {
        public String utSpm;

        public String utScm;

        static {
            ReportUtil.addClassCallTime(218673308);
        }
    }
}
