/*
 * Sends base exposure, click and response events under the page type "productPage", adding
 * product-specific common attributes to exposures and staged jumps.
 */
package com.quanoto.spring.statistics;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailDotBuilder extends BaseDotBuilder {

	private static final long serialVersionUID = 4801980039763518131L;

	public static final String TYPE = "productPage";

	public Map<String, String> goodsdetailCommAttributeMap = new HashMap<String, String>();

	/**
	 * Only stages attributes in the shared jump map; a later pageJumpDot or front/back switch
	 * sends them.
	 */
	public void pageJump() {
		jumpAttributeMap.putAll(goodsdetailCommAttributeMap);
	}

	public void exposureDot() {
		attributeMap.putAll(goodsdetailCommAttributeMap);
		exposureDot(TYPE);
	}

	public void clickDot() {
		clickDot(TYPE);
	}

	public void responseDot() {
		responseDot(TYPE);
	}

	public static final String GOODS_DETAIL_URL = "http://m.shop.example/product/";
    public static final String BRAND_URL = "http://m.shop.example/brand/";

}
