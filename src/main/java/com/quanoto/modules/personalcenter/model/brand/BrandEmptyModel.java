package com.quanoto.modules.personalcenter.model.brand;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * Has no fields; instances differ from other ListItem models only by their class.
 */
public class BrandEmptyModel implements ListItem, Serializable {
    private static final long serialVersionUID = 4447961931037864577L;

    static {
        ReportUtil.addClassCallTime(-1851823566);
        ReportUtil.addClassCallTime(466277509);
    }
}
