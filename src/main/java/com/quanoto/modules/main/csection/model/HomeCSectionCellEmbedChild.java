/*
 * Cell subtype that adds no fields or overrides, so it acts as its base.
 */
package com.quanoto.modules.main.csection.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionCellEmbedChild extends HomeCSectionCellBase {
    static {
        ReportUtil.addClassCallTime(-102618406);
    }
}
