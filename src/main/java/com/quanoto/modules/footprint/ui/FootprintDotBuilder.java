/*
 * Sends a click dot for the product page by handing the fixed page name "productPage" to the
 * inherited clickDot(String).
 */
package com.quanoto.modules.footprint.ui;

import com.quanoto.modules.statistics.BaseDotBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FootprintDotBuilder extends BaseDotBuilder {
    private static final long serialVersionUID = -7811459588562148349L;

    static {
        ReportUtil.addClassCallTime(1815666461);
    }

    public void clickDot() {
        super.clickDot("productPage");
    }
}
