package com.quanoto.goodsdetail.model;

import com.quanoto.sku.model.SkuGoodsDetail;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What the sku layer hands back to the page that opened it (sent as a message, or parsed from
 * the web bridge's json): the chosen sku, the chosen property values and the extras picked with
 * them. pageKey names the page that opened the layer, so that only that page takes it.
 */
public class SkuReturn implements Serializable {
    private static final long serialVersionUID = -6409573822106573019L;

    /** Hash code (as text) of the page that opened the sku layer. */
    public String pageKey;
    public String skuId;
    /** True once the user has chosen a complete sku. */
    public boolean isSkuHandled;
    /** Property name id -> chosen property value id. */
    public Map<String, String> selectProperty;
    public int expectedOpenCardType;
    public int selectedHuabeiNum;
    public SkuGoodsDetail skuGoodsDetail;
    public List<InsuranceContent> selectedInsuranceList;

    /**
     * One insurance chosen with the sku.
     */
    public static class InsuranceContent implements Serializable {
        private static final long serialVersionUID = 3310752916437470275L;

        public int id;
        public String tag;
        public String name;
        public String price;
    }
}
