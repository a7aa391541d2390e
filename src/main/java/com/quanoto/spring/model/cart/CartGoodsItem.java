/*
 * Models one goods row in the shopping cart, built from a server JSON object by parse.
 * Catalogue-style data (id, title, picture, prices, weight, type, source) is kept in a wrapped
 * Goods instance through delegating accessors. Cart-specific state stays in this object's own
 * fields: quantities, stock, limit-buy counts, labels and validity. parse fills both through the
 * setters and parseSkuProperties builds the SKU label and value list. After parsing, the buy
 * amount is clamped to stock and items that have used up their purchase limit are marked invalid.
 * equals and hashCode key only on goods id plus SKU id.
 */
package com.quanoto.spring.model.cart;

import android.text.TextUtils;

import com.quanoto.meta.Goods;
import com.quanoto.spring.model.cart.list.CartItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartGoodsItem extends CartItem implements Serializable {

    /**
     * Pinned so Java serialization does not derive its own ID from the class shape.
     */
    private static final long serialVersionUID = 1655687768734589144L;

    /**
     * Set from isLimitBuy == 1; when true, parse compares goodsLimitHaveBuyAmount against
     * goodsLimitBuyAmount to decide validity.
     */
    private boolean goodsIsLimitBuy;

    /**
     * Cart quantity; parse raises a non-positive tempBuyAmount to 1, then caps it at
     * goodsStoreCount, and resets it to 1 when stock is 0.
     */
    private long goodsBuyAmount;
    /**
     * Taken from buyAmount and stored as-is; the stock clamp in parse does not use it.
     */
    private long goodsCanBuyAmount;

    /**
     * From actualStore, 0 when missing, and 0 then forces goodsBuyAmount to 1.
     */
    private long goodsStoreCount;
    private String goodsSkuId;
    private String goodsSkuLabel;
    private String orderItemId;
    /**
     * Boxed and never set by parse, so it stays null unless a caller sets it.
     */
    private Double refundAmount;
    private String refundStatusDescApp;

    /**
     * First entry of activityType4ActivityGoodsView only; stays null when that array is missing or
     * empty.
     */
    private String goodsActivity;

    private long goodsLimitBuyAmount;
    private long goodsLimitHaveBuyAmount;

    //进货属性
    private String goodsWareHouseLabel;

    /**
     * Null unless the sku object has a non-empty skuPropertyList.
     */
    private List<String> skuPropertyValue;

    //销售模式标签
    private String combinedLabel;

    //右上角活动标签
    private String activityLabel;

    /**
     * Defaults to selected; parse treats a missing selected key as 1.
     */
    protected boolean selectedStatus = true;

    /**
     * Starts true; parse clears it on a non-empty errorMessage or an exhausted purchase limit.
     */
    private boolean goodsValidate = true;

    private int goodsOnLineStatus;

    private String goodsInvalidateReason;

    private int goodsNewer;

    private String goodsCartTag;

    private String goodsCartUrl;

    private float goodsTaxRate;

    /**
     * -1 until set; parse never assigns it.
     */
    private int backMoneyStatus = -1;

    /**
     * Backing store for all the delegating accessors, which dereference it directly, so it must be
     * non-null whenever they are called.
     */
    private Goods goods;
    
    /**
     * Creating Goods here lets parse call the delegating setters right away.
     */
    public CartGoodsItem(){
    	goods = new Goods();
    }

    public int getBackMoneyStatus() {
        return backMoneyStatus;
    }

    public void setBackMoneyStatus(int backMoneyStatus) {
        this.backMoneyStatus = backMoneyStatus;
    }

    /**
     * 解析购物车商品
     */
    public static CartGoodsItem parse(JSONObject json) {
        // Steps inside the try are best-effort: if one throws, the trace is printed, later fields
        // keep their defaults, and the stock clamp and limit check below still run on what was
        // set.
        CartGoodsItem item = new CartGoodsItem();
        try {
            // Any value other than 1 deselects; a missing key counts as 1.
            item.setSelectedStatus(json.optInt("selected", 1) == 1);

            // An empty message or the literal text "null" means no error; the reason is stored as
            // received either way, so it may be "" or "null".
            String invalidReason = json.optString("errorMessage", "");
            if (TextUtils.isEmpty(invalidReason) || "null".equals(invalidReason)) {
                item.setGoodsValidate(true);
            } else {
                item.setGoodsValidate(false);
            }
            item.setGoodsInvalidateReason(invalidReason);

            item.setGoodsId(json.optString("goodsId", ""));
            item.setGoodsNewer(json.optInt("isNewerGift", 0));
            item.setGoodsCartTag(json.optString("v", ""));
            item.setGoodsCartUrl(json.optString("newerActivityUrl", ""));
            // The isHuanGou integer is stored as the goods type.
            item.setGoodsType(json.optInt("isHuanGou", 0));
            String goodsTypeStr = json.optString("goodsTypeStr", "");
            String combinedLabel = json.optString("combinedLabel", "");
            // Joins goodsTypeStr and combinedLabel without a separator, skipping empty parts: "A"
            // and "B" give "AB", only "B" gives "B", both empty give "". The combinedLabel field
            // itself is not set here.
            String typeDesc = "";
            if (!TextUtils.isEmpty(goodsTypeStr)) {
                typeDesc += goodsTypeStr;
                if (!TextUtils.isEmpty(combinedLabel)) {
                    typeDesc += combinedLabel;
                }
            } else if (!TextUtils.isEmpty(combinedLabel)) {
                typeDesc += combinedLabel;
            }
            item.setGoodsTypeDescription(typeDesc);
            item.setGoodsSkuId(json.optString("skuId", ""));
            item.setGoodsStoreCount(json.optLong("actualStore", 0L));
            long tempBuyAmount = json.optLong("tempBuyAmount", 0L);
            // Missing, 0 or negative becomes 1; 3 stays 3.
            item.setGoodsBuyAmount(tempBuyAmount <= 0 ? 1 : tempBuyAmount);
            item.setGoodsCanBuyAmount(json.optLong("buyAmount", 0L));
            item.setGoodsIsLimitBuy(json.optInt("isLimitBuy", 0) == 1);
            item.setGoodsLimitBuyAmount(json.optLong("accountLimitBuyCount", 0L));
            item.setGoodsLimitHaveBuyAmount(json.optLong("accountBuyCount", 0L));
            item.setGoodsPictureUrl(json.optString("imageUrl", ""));
            item.setGoodsTitle(json.optString("goodsName", ""));
            item.setGoodsInnerSource(json.optString("innerSource", ""));
            item.setGoodsOnLineStatus(json.optInt("onlineStatus", 0));
            // optDouble without a fallback yields NaN for a missing key, so weight, tax rate and
            // both prices become NaN when absent.
            item.setGoodsWeight((float) json.optDouble("itemWeight"));
            item.setGoodsTaxRate((float) json.optDouble("taxRate"));
            item.setGoodsGuidePrice((float) json.optDouble("currentPrice"));
            item.setGoodsMarketPrice((float) json.optDouble("marketPrice"));

            JSONArray activityArray = json.optJSONArray("activityType4ActivityGoodsView");
            if (activityArray != null && activityArray.length() > 0) {
                item.setGoodsActivity(activityArray.getString(0));
            }
            item.setActivityLabel(json.optString("goodsActivityType", ""));

            // Warehouse label stays null when the warehouse object is missing.
            JSONObject warehouseJson = json.optJSONObject("warehouse");
            if (warehouseJson != null) {
                item.setGoodsWareHouseLabel(warehouseJson.optString("warehouseName", ""));
            }

            // The sku object may be null; parseSkuProperties checks for that.
            parseSkuProperties(json.optJSONObject("sku"), item);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try so the rules apply even after a parse failure. Example: buy 5 with
        // stock 3 becomes 3. With stock 0 the first check would give 0, and the second, ordered
        // after it, turns that into 1.
        long storeCount = item.getGoodsStoreCount();
        if (item.getGoodsBuyAmount() > storeCount) {
            item.setGoodsBuyAmount(storeCount);
        }
        if (0L == storeCount){
            item.setGoodsBuyAmount(1);
        }
        // A limit-buy item is invalid once bought count reaches the limit: limit 2 with 2 bought
        // is invalid, 1 bought stays valid; limit 0 with 0 bought is also invalid.
        if (item.getGoodsIsLimitBuy() && item.getGoodsLimitHaveBuyAmount() >= item.getGoodsLimitBuyAmount()) {
            item.setGoodsValidate(false);
        }
        return item;
    }

    /**
     * Joins each propertyValue in skuPropertyList with a trailing space, so ["Red","XL"] gives
     * "Red XL ", and collects the same values into a list. If skuPropertyList is missing, the
     * first loop throws, the exception is caught below, and neither label nor list is set. An
     * empty array gives label "" and leaves the list null.
     */
    private static void parseSkuProperties(JSONObject json, CartGoodsItem item) {
        try {
            if (null != json) {
                StringBuilder skuLabel = new StringBuilder();
                JSONArray skuLabelArray = json.optJSONArray("skuPropertyList");
                for (int i = 0; i < skuLabelArray.length(); i++) {
                    String label = skuLabelArray.getJSONObject(i).optString("propertyValue", "");
                    skuLabel.append(label + " ");
                }
                item.setGoodsSkuLabel(skuLabel.toString());
                // Reads the same array again with getJSONArray, which throws rather than returning
                // null when the key is absent.
                JSONArray skuList = json.getJSONArray("skuPropertyList");
                if (skuList != null && skuList.length() > 0) {
                    List<String> skuPropertyList = new ArrayList<String>();
                    for (int s = 0; s < skuList.length(); s++) {
                        String skuProperty = skuList.getJSONObject(s).optString("propertyValue", "");
                        skuPropertyList.add(skuProperty);
                    }
                    item.setSkuPropertyValue(skuPropertyList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public boolean getGoodsIsLimitBuy() {
        return goodsIsLimitBuy;
    }

    public void setGoodsIsLimitBuy(boolean goodsIsLimitBuy) {
        this.goodsIsLimitBuy = goodsIsLimitBuy;
    }

    public long getGoodsLimitBuyAmount() {
        return goodsLimitBuyAmount;
    }

    public void setGoodsLimitBuyAmount(long goodsLimitBuyAmount) {
        this.goodsLimitBuyAmount = goodsLimitBuyAmount;
    }

    public long getGoodsLimitHaveBuyAmount() {
        return goodsLimitHaveBuyAmount;
    }

    public void setGoodsLimitHaveBuyAmount(long goodsLimitHaveBuyAmount) {
        this.goodsLimitHaveBuyAmount = goodsLimitHaveBuyAmount;
    }

    public long getGoodsBuyAmount() {
        return goodsBuyAmount;
    }

    public void setGoodsBuyAmount(long goodsBuyAmount) {
        this.goodsBuyAmount = goodsBuyAmount;
    }

    public long getGoodsCanBuyAmount() {
        return goodsCanBuyAmount;
    }

    public void setGoodsCanBuyAmount(long goodsCanBuyAmount) {
        this.goodsCanBuyAmount = goodsCanBuyAmount;
    }

    public long getGoodsStoreCount() {
        return goodsStoreCount;
    }

    public void setGoodsStoreCount(long goodsStoreCount) {
        this.goodsStoreCount = goodsStoreCount;
    }

    public float getGoodsGuidePrice() {
    	return goods.getGoodsGuidePrice();
    }

    public void setGoodsGuidePrice(float goodsGuidePrice) {
    	goods.setGoodsGuidePrice(goodsGuidePrice);
    }

    public String getGoodsActivity() {
        return goodsActivity;
    }

    public void setGoodsActivity(String goodsActivity) {
        this.goodsActivity = goodsActivity;
    }

    public List<String> getSkuPropertyValue() {
        return skuPropertyValue;
    }

    public void setSkuPropertyValue(List<String> skuPropertyValue) {
        this.skuPropertyValue = skuPropertyValue;
    }

    public float getGoodsMarketPrice() {
    	return goods.getGoodsMarketPrice();
    }

    public void setGoodsMarketPrice(float goodsMarketPrice) {
    	goods.setGoodsMarketPrice(goodsMarketPrice);
    }

    public String getGoodsId() {
        return goods.getGoodsId();
    }

    public void setGoodsId(String goodsId) {
    	goods.setGoodsId(goodsId);
    }

    public String getGoodsSkuId() {
        return goodsSkuId;
    }

    public void setGoodsSkuId(String goodsSkuId) {
        this.goodsSkuId = goodsSkuId;
    }

    public String getGoodsTitle() {
        return goods.getTitle();
    }

    public void setGoodsTitle(String goodsTitle) {
    	goods.setTitle(goodsTitle);;
    }

    public String getGoodsSkuLabel() {
        return goodsSkuLabel;
    }

    public void setGoodsSkuLabel(String goodsSkuLabel) {
        this.goodsSkuLabel = goodsSkuLabel;
    }

    public String getGoodsPictureUrl() {
        return goods.getGoodsPictureUrl();
    }

    public void setGoodsPictureUrl(String goodsPictureUrl) {
    	goods.setGoodsPictureUrl(goodsPictureUrl);
    }

    public boolean getSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(boolean selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public String getGoodsWareHouseLabel() {
        return goodsWareHouseLabel;
    }

    public void setGoodsWareHouseLabel(String goodsWareHouseLabel) {
        this.goodsWareHouseLabel = goodsWareHouseLabel;
    }

    public String getCombinedLabel() {
        return combinedLabel;
    }

    public void setCombinedLabel(String combinedLabel) {
        this.combinedLabel = combinedLabel;
    }

    public String getActivityLabel() {
        return activityLabel;
    }

    public void setActivityLabel(String activityLabel) {
        this.activityLabel = activityLabel;
    }

    public boolean getGoodsValidate() {
        return goodsValidate;
    }

    public void setGoodsValidate(boolean goodsValidate) {
        this.goodsValidate = goodsValidate;
    }

    public int getGoodsOnLineStatus() {
        return goodsOnLineStatus;
    }

    public void setGoodsOnLineStatus(int goodsOnLineStatus) {
        this.goodsOnLineStatus = goodsOnLineStatus;
    }

    public String getGoodsInvalidateReason() {
        return goodsInvalidateReason;
    }

    public void setGoodsInvalidateReason(String goodsInvalidateReason) {
        this.goodsInvalidateReason = goodsInvalidateReason;
    }

    public float getGoodsWeight() {
        return goods.getWeight();
    }

    public void setGoodsWeight(float goodsWeight) {
        goods.setWeight(goodsWeight);
    }

    public float getGoodsTaxRate() {
        return goodsTaxRate;
    }

    public void setGoodsTaxRate(float goodsTaxRate) {
        this.goodsTaxRate = goodsTaxRate;
    }

    public int getGoodsNewer() {
        return goodsNewer;
    }

    public void setGoodsNewer(int goodsNewer) {
        this.goodsNewer = goodsNewer;
    }

    public String getGoodsCartTag() {
        return goodsCartTag;
    }

    public void setGoodsCartTag(String goodsCartTag) {
        this.goodsCartTag = goodsCartTag;
    }

    public String getGoodsCartUrl() {
        return goodsCartUrl;
    }

    public void setGoodsCartUrl(String goodsCartUrl) {
        this.goodsCartUrl = goodsCartUrl;
    }

    public String getGoodsInnerSource() {
        return goods.getGoodsSource();
    }

    public void setGoodsInnerSource(String goodsInnerSource) {
    	goods.setGoodsSource(goodsInnerSource);
    }

    public int getGoodsType() {
        return goods.getGoodsType();
    }

    public void setGoodsType(int goodsType) {
    	goods.setGoodsType(goodsType);
    }

    public String getGoodsTypeDescription() {
        return goods.getGoodsTypeDescription();
    }

    public void setGoodsTypeDescription(String goodsTypeDescription) {
        goods.setGoodsTypeDescription(goodsTypeDescription);
    }

    /**
     * Returns the same value as getGoodsGuidePrice.
     */
    public float getGuidePrice() {
        return goods.getGoodsGuidePrice();
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public Double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(Double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundStatusDescApp() {
        return refundStatusDescApp;
    }

    public void setRefundStatusDescApp(String refundStatusDescApp) {
        this.refundStatusDescApp = refundStatusDescApp;
    }

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}
	
	/**
	 * Equal when the other object is a CartGoodsItem with the same goods id and SKU id, compared
	 * with null-tolerant TextUtils.equals (two nulls match); quantity, selection and validity are
	 * ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof CartGoodsItem) {
			CartGoodsItem item = (CartGoodsItem) obj;
			if (TextUtils.equals(getGoodsId(), item.getGoodsId())
					&& TextUtils.equals(getGoodsSkuId(), item.getGoodsSkuId())) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Matches equals by hashing only the same two ids, combined with multiplier 31 and 0 for null;
	 * both ids null gives 0.
	 */
	@Override
	public int hashCode() {
		String goodsId = getGoodsId();
		String skuId = getGoodsSkuId();
		int result = goodsId == null ? 0 : goodsId.hashCode();
		return 31 * result + (skuId == null ? 0 : skuId.hashCode());
	}
	
}
