/*
 * A serializable record of one sku whose public fields are read directly. The nested
 * DepositSkuInfo holds the deposit prices and is serialized along with the sku, since it also
 * implements Serializable. The getters and setters only wrap fields and add no checks or defaults.
 */
package com.quanoto.modules.sku.model;

import com.quanoto.modules.pay.model.GiftGoods;

import java.io.Serializable;
import java.util.List;

/**
 * One sku of a goods: its property values, price, stock and deposit info.
 */
public class SkuList implements Serializable {
    private static final long serialVersionUID = 1L;
    public String skuId;
    public long goodsId;
    public List<String> skuPropertyValueIdList;
    public float actualCurrentPrice;
    public String stringPrice4App;
    public int actualStore;
    /** The stock a time sale sells from. */
    public int maturityStore;
    public int storeStatus;
    public int num;
    public String priceTag;
    public List<String> promotionTags;
    public boolean showMemberPriceTag;
    public String newUserPricePrefix;
    public int preSale;
    public String preSaleDesc;
    public int floatType4App;
    public String floatButtonSoldOut4App;
    public String floatToastSoldOut4App;
    public List<GiftGoods> gifts;
    public List<GoodsDetailInsurance> insuranceList;
    public DepositSkuInfo depositSkuInfo;
    /**
     * Import tax rate of this sku (0.119 for 11.9%); the older goods page shows the range over all skus.
     */
    public float taxRate;

    /**
     * The rate is a fraction, not a percent: 0.119 times 100 gives the 11.9 shown.
     */
    public float getTaxRate() {
        return taxRate;
    }

    /**
     * Deposit (pre-sale) prices of this sku.
     */
    public static class DepositSkuInfo implements Serializable {
        /**
         * The nested class is serialized as a class of its own through depositSkuInfo, so it needs
         * its own fixed serialVersionUID.
         */
        private static final long serialVersionUID = 1L;
        public long depositId;
        public float depositPrice;
        public String totalDepositPrice4APP;
        public String deductionPriceDesc4App;
        public float handPriceNum;
        public long payStartTime;

        /**
         * Each accessor reads or writes the public field itself, so calling a setter and writing
         * the field directly change the same value.
         */
        public float getDepositPrice() {
            return depositPrice;
        }

        public void setDepositPrice(float depositPrice) {
            this.depositPrice = depositPrice;
        }

        public String getTotalDepositPrice4APP() {
            return totalDepositPrice4APP;
        }

        public void setTotalDepositPrice4APP(String totalDepositPrice4APP) {
            this.totalDepositPrice4APP = totalDepositPrice4APP;
        }

        public String getDeductionPriceDesc4App() {
            return deductionPriceDesc4App;
        }

        public void setDeductionPriceDesc4App(String deductionPriceDesc4App) {
            this.deductionPriceDesc4App = deductionPriceDesc4App;
        }
    }
}
