/*
 * Banner model subtype that only adds an spmc string to the inherited item list, resource id, scm
 * and position fields.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class CycleBannerModel extends BannerModel implements Serializable, ListItem {

    private static final long serialVersionUID = 1068617344135579845L;

    public String spmc;

    static {
        ReportUtil.addClassCallTime(-1928266688);
        ReportUtil.addClassCallTime(466277509);
    }
}
