/*
 * Sends product-page tracking dots. Before click and exposure dots it copies
 * goodsdetailCommAttributeMap into the inherited attributeMap; response dots do not get that
 * merge. setDotCommAttribute fills the shared map with the goods ID, so it must run before a dot
 * for the ID to be included.
 */
package com.quanoto.modules.statistics;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.net.NetConfig;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailDotBuilder extends BaseDotBuilder {
    private static final long serialVersionUID = 4801980039763518131L;

    static {
        ReportUtil.addClassCallTime(1616284772);
    }

    /**
     * Built once at class load from the base URL then in effect.
     */
    public final static String GOODS_DETAIL_URL = NetConfig.getBaseUrl() + "/product/";
    public final static String BRAND_URL = NetConfig.getBaseUrl() + "/brand/";
    public Map<String, String> goodsdetailCommAttributeMap = new HashMap<>();

    public void clickDot() {
        // putAll overwrites any entries in attributeMap that have the same keys.
        attributeMap.putAll(goodsdetailCommAttributeMap);
        super.clickDot("productPage");
    }

    public void exposureDot() {
        attributeMap.putAll(goodsdetailCommAttributeMap);
        super.exposureDot("productPage");
    }

    public void responseDot() {
        // The goods attributes are not merged here, unlike click and exposure.
        super.responseDot("productPage");
    }


    /** The goods' own attributes sent with each goods page dot: its id. */
    public void setDotCommAttribute(com.quanoto.goodsdetail.model.GoodsDetail goodsDetail) {
        // A null goods object leaves the map unchanged, so any earlier ID is still sent.
        if (goodsDetail != null) {
            goodsdetailCommAttributeMap.put("ID", String.valueOf(goodsDetail.getGoodsId()));
        }
    }

    /**
     * Same merge for any page type, not just "productPage".
     */
    @Override
    public void clickDot(String pageType) {
        attributeMap.putAll(goodsdetailCommAttributeMap);
        super.clickDot(pageType);
    }
}
