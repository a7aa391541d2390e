/*
 * Model for the brand flow title row. selectType is the tab PCBrandFlowTitleHolder checks on bind,
 * 0 by default.
 */
package com.quanoto.modules.personalcenter.brandflow;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class PCBrandFlowTitleModel implements Serializable, ListItem {
    private static final long serialVersionUID = 4724128356685785169L;
    public int selectType = 0;

    static {
        ReportUtil.addClassCallTime(225006742);
        ReportUtil.addClassCallTime(466277509);
    }
}
