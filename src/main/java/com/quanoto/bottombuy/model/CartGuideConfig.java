/*
 * Holds an integer flag and turns it into a yes-or-no answer on whether the add-to-cart guide tip
 * is shown.
 */
package com.quanoto.bottombuy.model;

import com.quanoto.annotation.NotProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 加购引导配置
 */
public class CartGuideConfig implements NotProguard {

    /**
     * 是否显示引导加购tips，1:引导加购
     */
    private int showAddToCartGuide;

    static {
        // Runs once, when the class is first initialized, passing two fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(-603701899);
        ReportUtil.addClassCallTime(-2024340230);
    }

    /**
     * 是否弹出引导加购的提示
     */
    public boolean showAddToCartGuide() {
        // Only the exact value 1 shows the tip; the default 0 and any other value give false.
        return showAddToCartGuide == 1;
    }

}
