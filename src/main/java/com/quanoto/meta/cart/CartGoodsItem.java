/*
 * Models one goods line in the cart. parse reads a JSON object into a new item: title, id, type,
 * prices, picture, weight and origin go into an owned Goods, while stock, amounts, limits, SKU and
 * labels stay in the item's own fields. parse then runs clampBuyAmount to fix the buy amount and
 * the validity flag. parseSkuProperties builds the SKU label and value list from the nested sku
 * object. equals and hashCode use only the goods id and SKU id, so list lookups match a line
 * whatever its quantity or selection.
 */
package com.quanoto.meta.cart;

import android.text.TextUtils;

import com.quanoto.meta.Goods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartGoodsItem extends CartItem implements Serializable {
    private long buyAmount;
    private long canBuyAmount;
    private float taxRate;
    private Goods goods;
    private String goodsActivity;
    private boolean goodsIsLimitBuy;
    private long limitBuyAmount;
    private long limitHaveBuyAmount;
    private int onlineStatus;
    private String skuId;
    private String skuLabel;
    private long storeCount;
    private String wareHouseLabel;
    private List<String> skuPropertyValues;
    private String activityLabel;
    private String combinedLabel;
    private String invalidateReason;
    private String afterState;

    /**
     * Starts true. It turns false when parse finds a non-empty error message or when
     * clampBuyAmount finds the purchase limit used up.
     */
    private boolean goodsValidate;
    /**
     * Protected, so subclasses can read it directly. It starts true, and parse sets it from the
     * "selected" key.
     */
    protected boolean selectedStatus;

    /**
     * The Goods must be created here because every delegating getter and setter dereferences it;
     * after setGoods(null) they would throw.
     */
    public CartGoodsItem() {
        this.selectedStatus = true;
        this.goodsValidate = true;
        this.goods = new Goods();
    }

    /**
     * Runs after all fields are parsed. Example: store 3 and buy 5 gives buy 3. Store 0 first
     * clamps buy to 0, then the next check resets it to 1, so the amount never stays at 0. For
     * limited goods, 2 already bought against a limit of 2 marks the line invalid. If the limit
     * keys are missing, both counts are 0, so the line is also invalid.
     */
    private static void clampBuyAmount(CartGoodsItem item) {
        if (null != item) {
            long goodsStoreCount = item.getGoodsStoreCount();
            long goodsBuyCount = item.getGoodsBuyAmount();
            if (goodsBuyCount > goodsStoreCount) {
                item.setGoodsBuyAmount(goodsStoreCount);
            }
            if (0 == goodsStoreCount) {
                item.setGoodsBuyAmount(1);
            }
            //判断限购商品的可购数量，如果当前已购大于或等于限购，则设为无效商品，无法购买
            if (item.getGoodsIsLimitBuy()) {
                long alreadyHaveBuyCount = item.getGoodsLimitHaveBuyAmount();
                long limitBuyCount = item.getGoodsLimitBuyAmount();
                if (alreadyHaveBuyCount >= limitBuyCount) {
                    item.setGoodsValidate(false);
                }
            }
        }
    }

    /**
     * Never returns null. On a null object the first optInt throws, the exception is caught, and
     * an item with constructor defaults comes back; clampBuyAmount has set its buy amount to 1
     * because the store count is 0. An exception part way keeps the fields read so far and skips
     * the rest.
     */
    public static CartGoodsItem parse(JSONObject json) {
        CartGoodsItem item = new CartGoodsItem();
        try {
            // A missing key defaults to 1, so lines are selected unless the server sends another
            // value.
            item.setSelectedStatus((1 == json.optInt("selected", 1)));
            String errorMessage = json.optString("errorMessage");
            // The literal text "null" counts as no message, as does the empty string that
            // optString returns for a missing key. The reason is stored either way.
            if (TextUtils.isEmpty(errorMessage) || "null".equals(errorMessage)) {
                item.setGoodsValidate(true);
            } else {
                item.setGoodsValidate(false);
            }
            item.setGoodsInvalidateReason(errorMessage);
            item.setGoodsId(json.optString("goodsId"));
            item.setGoodsType(json.optInt("isHuanGou"));
            //获取商品类型字段描述
            String goodsTypeDesc = json.optString("goodsTypeStr");
            String combinedLabel = json.optString("combinedLabel"); //商品与标签组合字段
            // Builds the type text as goodsTypeStr followed by combinedLabel. "A" and "B" give
            // "AB", an empty type with "B" gives "B", and both empty give "". The combined label
            // is not stored in its own field here.
            String finalGoodsTypeDesc = "";
            if (!TextUtils.isEmpty(goodsTypeDesc)) {
                finalGoodsTypeDesc = finalGoodsTypeDesc + goodsTypeDesc;
                if (!TextUtils.isEmpty(combinedLabel)) {
                    finalGoodsTypeDesc = finalGoodsTypeDesc + combinedLabel;
                }
            } else {
                //当combinedLabel不为空时，如果goodsTypeDesc为空，也显示combinedLabel
                if (!TextUtils.isEmpty(combinedLabel)) {
                    finalGoodsTypeDesc = finalGoodsTypeDesc + combinedLabel;
                }
            }
            item.setGoodsTypeDescription(finalGoodsTypeDesc);
            item.setGoodsSkuId(json.optString("skuId"));
            item.setGoodsStoreCount(json.optLong("actualStore"));
            // Zero, negative or missing amounts become 1, so clampBuyAmount starts from at least
            // one.
            long actualBuyCount = json.optLong("tempBuyAmount");
            if (actualBuyCount <= 0) {
                actualBuyCount = 1;
            }
            item.setGoodsBuyAmount(actualBuyCount);
            // The "buyAmount" key fills the can-buy amount. The buy amount itself comes from
            // "tempBuyAmount" above.
            item.setGoodsCanBuyAmount(json.optLong("buyAmount"));
            item.setGoodsIsLimitBuy((1 == json.optInt("isLimitBuy")));
            item.setGoodsLimitBuyAmount(json.optLong("accountLimitBuyCount"));
            item.setGoodsLimitHaveBuyAmount(json.optLong("accountBuyCount"));
            item.setGoodsPictureUrl(json.optString("imageUrl"));
            item.setGoodsTitle(json.optString("goodsName"));
            item.setGoodsInnerSource(json.optString("innerSource"));
            item.setGoodsOnLineStatus(json.optInt("onlineStatus"));
            // optDouble gives NaN for a missing key, so an absent weight, tax rate or price
            // becomes a NaN float, not 0.
            item.setGoodsWeight((float) json.optDouble("itemWeight"));
            item.setGoodsTaxRate((float) json.optDouble("taxRate"));
            item.setGoodsGuidePrice((float) json.optDouble("currentPrice"));
            // 市场价
            item.setGoodsMarketPrice((float) json.optDouble("marketPrice"));
            // 商品的活动类别
            JSONArray goodsActivityTypes = json.optJSONArray("activityType4ActivityGoodsView");
            if (null != goodsActivityTypes && goodsActivityTypes.length() > 0) {
                item.setGoodsActivity(goodsActivityTypes.optString(0));        //目前只展示第一个活动类型
            }
            item.setActivityLabel(json.optString("goodsActivityType"));        //商品标签说明
            // 商品来源
            JSONObject warehouse = json.optJSONObject("warehouse");
            if (null != warehouse) {
                item.setGoodsWareHouseLabel(warehouse.optString("warehouseName"));
            }
            // Runs last in the try block and catches its own errors, so a failure inside it cannot
            // skip any other field.
            parseSkuProperties(json.optJSONObject("sku"), item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the catch, so the buy amount and validity are still adjusted when parsing
        // stopped early.
        clampBuyAmount(item);
        return item;
    }

    /**
     * A null sku object leaves the label and values unset. Each value is followed by a space, so
     * "Red" and "XL" give "Red XL ". A missing skuPropertyList makes length() throw on null, and
     * the catch leaves both unset. An empty list gives an empty label and no value list, so
     * getSkuPropertyValue stays null.
     */
    private static void parseSkuProperties(JSONObject skuJson, CartGoodsItem item) {
        if (null != skuJson) {
            try {
                StringBuilder skuLabel = new StringBuilder();
                JSONArray skuProperties = skuJson.optJSONArray("skuPropertyList");
                for (int i = 0; i < skuProperties.length(); i++) {
                    skuLabel.append(skuProperties.getJSONObject(i).optString("propertyValue") + " ");
                }
                item.setGoodsSkuLabel(skuLabel.toString());
                JSONArray skuPropertyAry = skuJson.getJSONArray("skuPropertyList");
                if (null != skuPropertyAry && skuPropertyAry.length() > 0) {
                    List<String> skuPropertyValue = new ArrayList<>();
                    for (int i = 0; i < skuPropertyAry.length(); i++) {
                        skuPropertyValue.add(skuPropertyAry.getJSONObject(i).optString("propertyValue"));
                    }
                    item.setSkuPropertyValue(skuPropertyValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lines are equal when goods id and SKU id match; amounts, selection and prices are ignored.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof CartGoodsItem) {
            CartGoodsItem item = (CartGoodsItem) object;
            // TextUtils.equals treats two nulls as equal, so two lines with no ids compare equal.
            // Removal by object, as in CartWareHouseItem.removeCartCell, relies on this match.
            return TextUtils.equals(this.getGoodsId(), item.getGoodsId()) && TextUtils.equals(this.getGoodsSkuId(), item.getGoodsSkuId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two ids that equals compares and maps null to 0, so equal lines hash
        // alike. With both ids null the hash is 0.
        String goodsId = getGoodsId();
        String skuId = getGoodsSkuId();
        int result = goodsId == null ? 0 : goodsId.hashCode();
        return 31 * result + (skuId == null ? 0 : skuId.hashCode());
    }

    public String getActivityLabel() {
        return activityLabel;
    }

    public String getCombinedLabel() {
        return combinedLabel;
    }

    public Goods getGoods() {
        return goods;
    }

    public String getGoodsActivity() {
        return goodsActivity;
    }

    public long getGoodsBuyAmount() {
        return buyAmount;
    }

    public long getGoodsCanBuyAmount() {
        return canBuyAmount;
    }

    /**
     * Reads the same Goods value as getGuidePrice.
     */
    public float getGoodsGuidePrice() {
        return goods.getGoodsGuidePrice();
    }

    public String getGoodsId() {
        return goods.getGoodsId();
    }

    /**
     * The inner source is kept in the Goods origin label, the same slot that setGoodsInnerSource
     * writes.
     */
    public String getGoodsInnerSource() {
        return goods.getGoodsOriginLabel();
    }

    public String getGoodsInvalidateReason() {
        return invalidateReason;
    }

    public boolean getGoodsIsLimitBuy() {
        return goodsIsLimitBuy;
    }

    public long getGoodsLimitBuyAmount() {
        return limitBuyAmount;
    }

    public long getGoodsLimitHaveBuyAmount() {
        return limitHaveBuyAmount;
    }

    public float getGoodsMarketPrice() {
        return goods.getGoodsMarketPrice();
    }

    public int getGoodsOnLineStatus() {
        return onlineStatus;
    }

    public String getGoodsPictureUrl() {
        return goods.getGoodsPictureUrl();
    }

    public String getGoodsSkuId() {
        return skuId;
    }

    public String getGoodsSkuLabel() {
        return skuLabel;
    }

    public long getGoodsStoreCount() {
        return storeCount;
    }

    public float getGoodsTaxRate() {
        return taxRate;
    }

    public String getGoodsTitle() {
        return goods.getGoodsTitle();
    }

    public int getGoodsType() {
        return goods.getGoodsType();
    }

    public String getGoodsTypeDescription() {
        return goods.getGoodsTypeDescription();
    }

    public boolean getGoodsValidate() {
        return goodsValidate;
    }

    public String getGoodsWareHouseLabel() {
        return wareHouseLabel;
    }

    public float getGoodsWeight() {
        return goods.getWeight();
    }

    public float getGuidePrice() {
        return goods.getGoodsGuidePrice();
    }

    public boolean getSelectedStatus() {
        return selectedStatus;
    }

    public List<String> getSkuPropertyValue() {
        return skuPropertyValues;
    }

    public String getmAfterState() {
        return afterState;
    }

    public void setActivityLabel(String label) {
        activityLabel = label;
    }

    public void setCombinedLabel(String label) {
        combinedLabel = label;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setGoodsActivity(String activity) {
        goodsActivity = activity;
    }

    public void setGoodsBuyAmount(long count) {
        buyAmount = count;
    }

    public void setGoodsCanBuyAmount(long count) {
        canBuyAmount = count;
    }

    public void setGoodsGuidePrice(float price) {
        goods.setGoodsGuidePrice(price);
    }

    public void setGoodsId(String goodsId) {
        goods.setGoodsId(goodsId);
    }

    public void setGoodsInnerSource(String source) {
        goods.setGoodsOriginLabel(source);
    }

    public void setGoodsInvalidateReason(String reason) {
        invalidateReason = reason;
    }

    public void setGoodsIsLimitBuy(boolean isLimit) {
        goodsIsLimitBuy = isLimit;
    }

    public void setGoodsLimitBuyAmount(long amount) {
        limitBuyAmount = amount;
    }

    public void setGoodsLimitHaveBuyAmount(long amount) {
        limitHaveBuyAmount = amount;
    }

    public void setGoodsMarketPrice(float price) {
        goods.setGoodsMarketPrice(price);
    }

    public void setGoodsOnLineStatus(int status) {
        onlineStatus = status;
    }

    public void setGoodsPictureUrl(String url) {
        goods.setGoodsPictureUrl(url);
    }

    public void setGoodsSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setGoodsSkuLabel(String skuLabel) {
        this.skuLabel = skuLabel;
    }

    public void setGoodsStoreCount(long count) {
        storeCount = count;
    }

    public void setGoodsTaxRate(float taxRate) {
        this.taxRate = taxRate;
    }

    public void setGoodsTitle(String title) {
        goods.setGoodsTitle(title);
    }

    public void setGoodsType(int goodsType) {
        goods.setGoodsType(goodsType);
    }

    public void setGoodsTypeDescription(String typeDescription) {
        goods.setGoodsTypeDescription(typeDescription);
    }

    public void setGoodsValidate(boolean validate) {
        goodsValidate = validate;
    }

    public void setGoodsWareHouseLabel(String label) {
        wareHouseLabel = label;
    }

    public void setGoodsWeight(float weight) {
        goods.setWeight(weight);
    }

    public void setSelectedStatus(boolean status) {
        selectedStatus = status;
    }

    public void setSkuPropertyValue(List<String> values) {
        skuPropertyValues = values;
    }

    public void setmAfterState(String state) {
        this.afterState = state;
    }

}
