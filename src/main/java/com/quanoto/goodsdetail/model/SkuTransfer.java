package com.quanoto.goodsdetail.model;

import com.quanoto.modules.sku.model.GoodsDetailInsurance;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What the page hands to the buy (sku) layer: saved as json in the "sku_transfer_data"
 * preference before the layer opens. The layer answers with a {@link SkuReturn}.
 */
public class SkuTransfer implements Serializable {
    private static final long serialVersionUID = -2787466319204153106L;

    /** Hash code (as text) of the opening page; the answer's pageKey. */
    public String pageKey;
    public long goodsId;
    public String skuId;
    public String comboId;
    /** What the layer's button does (1: buy, ...). */
    public int action;
    /** Where the layer was opened from. */
    public int source;
    public boolean isMultiButtons;
    /** Which installment entry the layer starts on. */
    public int huabeiEntryType;
    /** The state chosen so far. */
    public boolean isSkuHandled;
    public int selectedHuabeiNum;
    public Map<String, String> selectProperty;
    public int expectedOpenCardType;
    public List<GoodsDetailInsurance.GoodsDetailInsuranceValue> selectedInsuranceList;
    public SkuShow show;
    public GoodsDetail goodsDetail;
    public Map<Object, Object> extraData;
    /** Configured service time interval, in seconds. */
    public long serviceTimeInterval;

    /**
     * Which sections the layer hides.
     */
    public static class SkuShow implements Serializable {
        private static final long serialVersionUID = 5528707441301920741L;

        public boolean hideNum;
        public boolean hideCoupon;
        public boolean hidePreSale;
        public boolean hideService;
        public boolean hideInstallment;
    }
}
