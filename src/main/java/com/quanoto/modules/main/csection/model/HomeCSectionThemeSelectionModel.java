/*
 * Themed selection cell model whose initialization copies themedUrl into the inherited base URL
 * before running the superclass step.
 */
package com.quanoto.modules.main.csection.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionThemeSelectionModel extends HomeCSectionCellBase {
    public String themedTitle;
    public String themedImage;
    public String themedUrl;

    static {
        ReportUtil.addClassCallTime(-1214045647);
    }

    @Override
    protected boolean initAfterCreated() {
        mBaseUrl = themedUrl;
        return super.initAfterCreated();
    }
}
