/*
 * Models one cart line, built from a JSON object by parse. Identity, title, picture, prices,
 * weight, type and source pass through to an inner Goods object, while stock, limits, SKU,
 * validity and labels live in fields here. After reading the JSON, parse caps the buy amount at
 * the stock and marks the line invalid once a purchase limit is reached. Two lines are equal when
 * both goods id and SKU id match, and hashCode uses the same pair.
 */
package com.quanoto.modules.cart.guide;

import android.text.TextUtils;

import com.quanoto.meta.Goods;
import com.quanoto.modules.cart.model.CartItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartGoodsItem extends CartItem implements Serializable{
    private static final long serialVersionUID = 1655687768734589144L;

    /**
     * Starts true in the constructor; parse sets it from the selected flag.
     */
    protected boolean selectedStatus;      // 选中状态
    private String orderItemId;        //条目id
    private String goodsSkuId;         // 商品规格id
    private String goodsSkuLabel;      // 商品规格文案
    private List<String> skuPropertyValue;    // 所选的sku属性值
    private String goodsWareHouseLabel;//仓库文案
    /**
     * parse caps goodsBuyAmount at this value, except that a value of 0 forces the amount to 1.
     */
    private long goodsStoreCount;        // 实际库存
    private long goodsCanBuyAmount;      // 可购买数量
    private long goodsBuyAmount;          // 购买数量
    private boolean goodsIsLimitBuy;      // 是否限购
    private long goodsLimitBuyAmount;    // 商品限购数量
    /**
     * Compared with goodsLimitBuyAmount in parse to decide validity.
     */
    private long goodsLimitHaveBuyAmount;// 用户已购买数量
    private String refundStatusDescApp;
    private String goodsActivity;       //商品活动文案
    private Double refundAmount;

    /**
     * Also starts true. parse clears it when there is an error message or when a purchase limit
     * has been reached.
     */
    private boolean goodsValidate;
    private String goodsInvalidateReason;
    private String activityLabel;
    private float goodsTaxRate;
    private int goodsOnLineStatus;        //商品线上状态
    private String combinedLabel;         //综合报价文案
    private int goodsNewer;             //新人礼标识
    private String goodsCartUrl;//新人活动url
    private String goodsCartTag;//商品上的版本标签
    /**
     * parse never sets it, so it stays -1 unless setBackMoneyStatus is called.
     */
    private int backMoneyStatus = -1;

    /**
     * Holds id, title, picture, prices, weight, type, description and source for the pass-through
     * accessors below.
     */
    private Goods goods = new Goods();
    public CartGoodsItem(){
        selectedStatus = true;
        goodsValidate = true;
    }

    /**
     * Builds the SKU label by appending every propertyValue of skuPropertyList followed by a
     * space: Red and XL give "Red XL ". A missing array throws inside the try, is printed, and
     * leaves both label and list unset. An empty array sets the label to an empty string and
     * leaves the list unset. A null json does nothing.
     */
    private static void parseSkuProperties(JSONObject json, CartGoodsItem cartGoodsItem) {
        if(null != json){
            try{
                StringBuilder builder = new StringBuilder();
                JSONArray propertyArray = json.getJSONArray("skuPropertyList");
                for(int i = 0; i < propertyArray.length(); i++){
                    JSONObject propertyObject = propertyArray.getJSONObject(i);
                    String propertyValue = propertyObject.optString("propertyValue", "");
                    builder.append(propertyValue + " ");
                }
                cartGoodsItem.setGoodsSkuLabel(builder.toString());
                // Reads the same array again for the value list. Missing values are kept as empty
                // strings, so list indexes match the array.
                JSONArray arr = json.optJSONArray("skuPropertyList");
                if(arr!=null&&arr.length()>0){
                    List<String>  stringList = new ArrayList<>();
                    for(int i = 0; i < arr.length(); i++){
                        String propertyV = arr.getJSONObject(i).optString("propertyValue", "");
                        stringList.add(propertyV);
                    }
                    cartGoodsItem.setSkuPropertyValue(stringList);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Any exception is printed and stops parsing. Fields set before the failure keep their values,
     * the rest keep defaults. The stock and limit checks after the try always run.
     */
    public static CartGoodsItem parse(JSONObject json) {
        CartGoodsItem cartGoodsItem = new CartGoodsItem();
        try {
            // A missing selected key counts as 1, so lines are selected by default.
            cartGoodsItem.setSelectedStatus(json.optInt("selected", 1) == 1);
            String invalidateReason = json.optString("errorMessage", "");
            // The literal text null is treated like no message: errorMessage "null" keeps the line
            // valid, though that text is still stored as the reason.
            if(!TextUtils.isEmpty(invalidateReason) && !"null".equals(invalidateReason)) {
                cartGoodsItem.setGoodsValidate(false);
            } else {
                cartGoodsItem.setGoodsValidate(true);
            }
            // 特殊处理错误信息
            cartGoodsItem.setGoodsInvalidateReason(invalidateReason);
            cartGoodsItem.setGoodsId(json.optString("goodsId", ""));
            cartGoodsItem.setGoodsNewer(json.optInt("isNewerGift", 0));
            cartGoodsItem.setGoodsCartTag(json.optString("v",""));
            cartGoodsItem.setGoodsCartUrl(json.optString("newerActivityUrl",""));
            cartGoodsItem.setGoodsType(json.optInt("isHuanGou", 0));
            String goodsTypeString = json.optString("goodsTypeStr", "");
            String goodsTypeDescription="";
            String combinedLabel = json.optString("combinedLabel", "");
            // The result is goodsTypeStr followed by combinedLabel, each only if non-empty: "A"
            // and "B" give "AB", and "" and "B" give "B". The label only feeds this description;
            // the combinedLabel field keeps its prior value.
            if(!TextUtils.isEmpty(goodsTypeString)){
                goodsTypeDescription += goodsTypeString;
                if(!TextUtils.isEmpty(combinedLabel)){
                    goodsTypeDescription += combinedLabel;
                }
            }else if(!TextUtils.isEmpty(combinedLabel)){
                goodsTypeDescription += combinedLabel;
            }
            cartGoodsItem.setGoodsTypeDescription(goodsTypeDescription);
            cartGoodsItem.setGoodsSkuId(json.optString("skuId", ""));
            // A missing actualStore reads as 0, which later forces the buy amount to 1.
            cartGoodsItem.setGoodsStoreCount(json.optLong("actualStore", 0));
            long amount = json.optLong("tempBuyAmount", 0);
            // A missing, zero or negative tempBuyAmount becomes 1.
            amount = amount > 0 ? amount : 1;
            cartGoodsItem.setGoodsBuyAmount(amount);
            // buyAmount is stored apart from the chosen amount above, and the cap below does not
            // use it.
            cartGoodsItem.setGoodsCanBuyAmount(json.optLong("buyAmount", 0));
            cartGoodsItem.setGoodsIsLimitBuy(json.optInt("isLimitBuy", 0) ==1);
            // 个人限购数
            cartGoodsItem.setGoodsLimitBuyAmount(json.optLong("accountLimitBuyCount", 0));
            cartGoodsItem.setGoodsLimitHaveBuyAmount(json.optLong("accountBuyCount", 0));
            cartGoodsItem.setGoodsPictureUrl(json.optString("imageUrl", ""));
            cartGoodsItem.setGoodsTitle(json.optString("goodsName", ""));
            cartGoodsItem.setGoodsInnerSource(json.optString("innerSource", ""));//商品来源
            cartGoodsItem.setGoodsOnLineStatus(json.optInt("onlineStatus", 0));
            // optDouble with no fallback returns NaN for a missing key, so an absent weight, tax
            // rate or price becomes Float.NaN rather than 0.
            cartGoodsItem.setGoodsWeight((float) json.optDouble("itemWeight"));
            cartGoodsItem.setGoodsTaxRate((float) json.optDouble("taxRate"));
            cartGoodsItem.setGoodsGuidePrice((float) json.optDouble("currentPrice"));
            cartGoodsItem.setGoodsMarketPrice((float) json.optDouble("marketPrice"));
            // Only the first entry of the activity list is kept.
            JSONArray jsonArray = json.optJSONArray("activityType4ActivityGoodsView");
            if(jsonArray != null && jsonArray.length() > 0) {
                cartGoodsItem.setGoodsActivity(jsonArray.getString(0));
            }
            cartGoodsItem.setActivityLabel(json.optString("goodsActivityType", ""));
            // Without a warehouse object the label stays null rather than empty.
            JSONObject warehouse = json.optJSONObject("warehouse");
            if(null != warehouse){
                String warehouseName = warehouse.optString("warehouseName", "");
                cartGoodsItem.setGoodsWareHouseLabel(warehouseName);
            }
            JSONObject sku = json.optJSONObject("sku");
            // A missing sku object passes null, which parseSkuProperties ignores.
            parseSkuProperties(sku, cartGoodsItem);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // These checks run on whatever was parsed: tempBuyAmount 5 with actualStore 3 gives an
        // amount of 3.
        long amount = cartGoodsItem.getGoodsStoreCount();
        if((cartGoodsItem.getGoodsBuyAmount()) > amount) {
            cartGoodsItem.setGoodsBuyAmount(amount);
        }
        // Zero stock, including stock never read because parsing failed early, resets the amount
        // to 1 even after the cap above set it to 0. For a null json this gives amount 1, with
        // selected and valid still true from the constructor.
        if(0L == amount){
            cartGoodsItem.setGoodsBuyAmount(1);
        }
        // A limited line whose bought count reaches the limit becomes invalid: limit 2 with bought
        // 2 fails, and bought 1 passes. With isLimitBuy 1 and no accountLimitBuyCount, the limit
        // is 0, so any such line is invalid.
        if(cartGoodsItem.getGoodsIsLimitBuy() && cartGoodsItem.getGoodsLimitHaveBuyAmount() >= cartGoodsItem.getGoodsLimitBuyAmount()) {
            cartGoodsItem.setGoodsValidate(false);
            // 此处不设置错误信息
        }
        return cartGoodsItem;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof lets subclasses compare equal. TextUtils.equals treats two null ids as equal,
        // so lines with neither id set match each other.
        if (obj instanceof CartGoodsItem) {
            CartGoodsItem cartGoodsItem = (CartGoodsItem) obj;
            return TextUtils.equals(getGoodsId(), cartGoodsItem.getGoodsId()) && TextUtils.equals(getGoodsSkuId(), cartGoodsItem.getGoodsSkuId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        String goodsId = getGoodsId();
        String skuId = getGoodsSkuId();
        int result = goodsId == null ? 0 : goodsId.hashCode();
        // Uses the same fields as equals, computed as 31 times the goodsId hash plus the SKU hash,
        // with null counting as 0, so equal lines hash equal.
        return 31 * result + (skuId == null ? 0 : skuId.hashCode());
    }

    public String getActivityLabel() {
        return activityLabel;
    }

    public int getBackMoneyStatus() {
        return backMoneyStatus;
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
        return goodsBuyAmount;
    }

    public long getGoodsCanBuyAmount() {
        return goodsCanBuyAmount;
    }

    public String getGoodsCartTag() {
        return goodsCartTag;
    }

    public String getGoodsCartUrl() {
        return goodsCartUrl;
    }

    public float getGoodsGuidePrice() {
        return goods.getGoodsGuidePrice();
    }

    public String getGoodsId() {
        return goods.getGoodsId();
    }

    /**
     * The inner source is kept as the goods source on the inner object.
     */
    public String getGoodsInnerSource() {
        return goods.getGoodsSource();
    }

    public String getGoodsInvalidateReason() {
        return goodsInvalidateReason;
    }

    public boolean getGoodsIsLimitBuy() {
        return goodsIsLimitBuy;
    }

    public long getGoodsLimitBuyAmount() {
        return goodsLimitBuyAmount;
    }

    public long getGoodsLimitHaveBuyAmount() {
        return goodsLimitHaveBuyAmount;
    }

    public float getGoodsMarketPrice() {
        return goods.getGoodsMarketPrice();
    }

    public int getGoodsNewer() {
        return goodsNewer;
    }

    public int getGoodsOnLineStatus() {
        return goodsOnLineStatus;
    }

    public String getGoodsPictureUrl() {
        return goods.getGoodsPictureUrl();
    }

    public String getGoodsSkuId() {
        return goodsSkuId;
    }

    public String getGoodsSkuLabel() {
        return goodsSkuLabel;
    }

    public long getGoodsStoreCount() {
        return goodsStoreCount;
    }

    public float getGoodsTaxRate() {
        return goodsTaxRate;
    }

    public String getGoodsTitle() {
        return goods.getTitle();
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
        return goodsWareHouseLabel;
    }

    public float getGoodsWeight() {
        return goods.getWeight();
    }

    /**
     * Returns the same value as getGoodsGuidePrice; both read the guide price from goods.
     */
    public float getGuidePrice() {
        return goods.getGoodsGuidePrice();
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public Double getRefundAmount() {
        return refundAmount;
    }

    public String getRefundStatusDescApp() {
        return refundStatusDescApp;
    }

    public boolean getSelectedStatus() {
        return selectedStatus;
    }

    public List<String> getSkuPropertyValue() {
        return skuPropertyValue;
    }

    public void setActivityLabel(String activityLabel) {
        this.activityLabel = activityLabel;
    }

    public void setBackMoneyStatus(int backMoneyStatus) {
        this.backMoneyStatus = backMoneyStatus;
    }

    public void setCombinedLabel(String combinedLabel) {
        this.combinedLabel = combinedLabel;
    }

    /**
     * Replaces the whole object, so values set earlier through the pass-through setters give way
     * to those of the new one. It must not be null, since those accessors call it directly.
     */
    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public void setGoodsActivity(String goodsActivity) {
        this.goodsActivity = goodsActivity;
    }

    public void setGoodsBuyAmount(long goodsBuyAmount) {
        this.goodsBuyAmount = goodsBuyAmount;
    }

    public void setGoodsCanBuyAmount(long goodsCanBuyAmount) {
        this.goodsCanBuyAmount = goodsCanBuyAmount;
    }

    public void setGoodsCartTag(String goodsCartTag) {
        this.goodsCartTag = goodsCartTag;
    }

    public void setGoodsCartUrl(String goodsCartUrl) {
        this.goodsCartUrl = goodsCartUrl;
    }

    public void setGoodsGuidePrice(float goodsGuidePrice) {
        goods.setGoodsGuidePrice(goodsGuidePrice);
    }

    public void setGoodsId(String goodsId) {
        goods.setGoodsId(goodsId);
    }

    public void setGoodsInnerSource(String goodsInnerSource) {
        goods.setGoodsSource(goodsInnerSource);
    }

    public void setGoodsInvalidateReason(String goodsInvalidateReason) {
        this.goodsInvalidateReason = goodsInvalidateReason;
    }

    public void setGoodsIsLimitBuy(boolean goodsIsLimitBuy) {
        this.goodsIsLimitBuy = goodsIsLimitBuy;
    }

    public void setGoodsLimitBuyAmount(long goodsLimitBuyAmount) {
        this.goodsLimitBuyAmount = goodsLimitBuyAmount;
    }

    public void setGoodsLimitHaveBuyAmount(long goodsLimitHaveBuyAmount) {
        this.goodsLimitHaveBuyAmount = goodsLimitHaveBuyAmount;
    }

    public void setGoodsMarketPrice(float goodsMarketPrice) {
        goods.setGoodsMarketPrice(goodsMarketPrice);
    }

    public void setGoodsNewer(int goodsNewer) {
        this.goodsNewer = goodsNewer;
    }

    public void setGoodsOnLineStatus(int goodsOnLineStatus) {
        this.goodsOnLineStatus = goodsOnLineStatus;
    }

    public void setGoodsPictureUrl(String goodsPictureUrl) {
        goods.setGoodsPictureUrl(goodsPictureUrl);
    }

    public void setGoodsSkuId(String goodsSkuId) {
        this.goodsSkuId = goodsSkuId;
    }

    public void setGoodsSkuLabel(String goodsSkuLabel) {
        this.goodsSkuLabel = goodsSkuLabel;
    }

    public void setGoodsStoreCount(long goodsStoreCount) {
        this.goodsStoreCount = goodsStoreCount;
    }

    public void setGoodsTaxRate(float goodsTaxRate) {
        this.goodsTaxRate = goodsTaxRate;
    }

    public void setGoodsTitle(String goodsTitle) {
        goods.setTitle(goodsTitle);
    }

    public void setGoodsType(int goodsType) {
        goods.setGoodsType(goodsType);
    }

    public void setGoodsTypeDescription(String goodsTypeDescription) {
        goods.setGoodsTypeDescription(goodsTypeDescription);
    }

    public void setGoodsValidate(boolean goodsValidate) {
        this.goodsValidate = goodsValidate;
    }

    public void setGoodsWareHouseLabel(String goodsWareHouseLabel) {
        this.goodsWareHouseLabel = goodsWareHouseLabel;
    }

    public void setGoodsWeight(float goodsWeight) {
        goods.setWeight(goodsWeight);
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setRefundAmount(Double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundStatusDescApp(String refundStatusDescApp) {
        this.refundStatusDescApp = refundStatusDescApp;
    }

    public void setSelectedStatus(boolean selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    /**
     * Stores the list reference as given; parse passes a new list each time.
     */
    public void setSkuPropertyValue(List<String> skuPropertyValue) {
        this.skuPropertyValue = skuPropertyValue;
    }
}
