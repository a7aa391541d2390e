/*
 * Fixes BaseDotBuilder's click tracking to the type "productPage", so callers call clickDot()
 * without passing any type.
 */
package com.quanoto.modules.goodsdetail;

import com.quanoto.modules.statistics.BaseDotBuilder;

/**
 * 用来存放和“足迹”模块相关的打点信息
 */
public class FootprintDotBuilder extends BaseDotBuilder {
    private static final long serialVersionUID = -7811459588562148349L;
    public static final String TYPE = "productPage";

    public void clickDot() {
        super.clickDot(TYPE);
    }
}
