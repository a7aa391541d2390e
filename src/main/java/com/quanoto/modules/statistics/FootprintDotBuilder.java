/*
 * Statistics builder for the product page: clickDot records a click under the "productPage" type,
 * and GOODS_DETAIL_URL appends "/product/" to the configured base URL.
 */
package com.quanoto.modules.statistics;

import com.quanoto.modules.net.NetConfig;

public class FootprintDotBuilder extends BaseDotBuilder {

    private static final long serialVersionUID = -7811459588562148349L;
    public static final String TYPE = "productPage";
    public static final String GOODS_DETAIL_URL = NetConfig.getBaseUrl() + "/product/";

    public void clickDot() {
        super.clickDot(TYPE);
    }
}
