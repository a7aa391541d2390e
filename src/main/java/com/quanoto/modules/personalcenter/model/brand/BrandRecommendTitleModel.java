/*
 * Title row for a list (ListItem) whose only data is a public int type, left at 0 until the caller
 * assigns it.
 */
package com.quanoto.modules.personalcenter.model.brand;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

public class BrandRecommendTitleModel implements ListItem, Serializable {
    private static final long serialVersionUID = 261608104968155784L;
    public int type;

    static {
        ReportUtil.addClassCallTime(646886903);
        ReportUtil.addClassCallTime(466277509);
    }
}
