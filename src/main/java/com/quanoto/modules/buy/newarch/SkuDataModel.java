/*
 * Holds the spec-selection data for one goods item, filled either from a GoodsSkuData or from a
 * SpringGoods through the notify methods. Each notify method first resets all derived state and
 * then parses properties, then purchase-limit JSON, then the SKU list, in that order. Parsing
 * builds lookup maps between property name ids, value ids and display text, color image lists
 * indexed by position, and a summed stock figure. selectedMap holds the chosen value id per
 * property name id; callers change it through getSelectedMap, set the matching SKU with
 * setCurrSelectedSku, and the string builders read both.
 */
package com.quanoto.modules.buy.newarch;

import com.quanoto.R;
import com.quanoto.base.config.TimeConfig;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.json.JsonUtils;
import task.AsyncCallback;
import task.TaskExecutor;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.modules.buy.model.GoodsPropertyList;
import com.quanoto.modules.buy.model.GoodsSkuData;
import com.quanoto.modules.buy.model.GoodsXiangouMap;
import com.quanoto.modules.buy.model.PropertyValues;
import com.quanoto.modules.buy.model.SkuList;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsTimeSalePromotions;
import com.quanoto.modules.pay.model.GiftGoods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情规格选择独立数据逻辑
 */
public class SkuDataModel implements Serializable {
    private static final long serialVersionUID = 1949743732254776914L;
    /**
     * LinkedHashMap keeps the order of the property list, which fixes the order of the joined
     * title strings; its size is also the number of properties that must be chosen.
     */
    private Map<String, List<PropertyValues>> propertyValueBtnMap = new LinkedHashMap<>();      //属性按钮集合,按属性分类存放  即颜色、尺码等进行分类
    private List<PropertyValues> propertyValueBtnList = new ArrayList<>();                      //属性按钮集合  所有属性值已列表形式存放
    /**
     * Keyed by both property name ids and property value ids, so it gives the display text for
     * either kind of id.
     */
    private Map<String, String> nameValueMap = new HashMap<>();                                 //属性name与属性value值数据集合
    /**
     * Maps a value id back to its property name id, which lets a SKU's value ids be turned into
     * selectedMap entries.
     */
    private Map<String, String> valueNameMap = new HashMap<>();                                 //属性value与属性name映射集合
    /**
     * Keyed by the keys of the purchase-limit JSON object, which getSelectedXiangouMap looks up by
     * SKU id.
     */
    private Map<String, GoodsXiangouMap> xiangouMap = new HashMap<>();                          // 限购集合
    private List<SkuList> uniqueSkuList = new ArrayList<>();   //唯一的sku集合
    private Map<String, String> selectedMap = new LinkedHashMap<>();                //已选择属性集合  key:nameid,value:valueid
    /**
     * Key is a color value id, or "default" for the main image; the pair holds the image URL and
     * its index in colorImageUrlList and colorLabelList.
     */
    private Map<String, SkuPair<String, Integer>> colorImageDataMap = new LinkedHashMap<>(); //颜色等图片集合
    private ArrayList<String> colorLabelList = new ArrayList<>();//颜色文案集合，如：白色，黑色 等
    private ArrayList<String> colorImageUrlList = new ArrayList<>();//颜色图片地址集合
    private Map<String, SkuPair<String, String>> chartMap = new HashMap<>();                    // 按尺寸类别id用来存放尺码图文字与图片url
    private String defaultImageUrl;                                     //默认商品主图url
    private long mGoodsId;                                                      //商品id
    private long mComboId;                                                    //商品组合id
    private boolean mIsTimeSale;                                         // 当前商品处于限时购时段
    private String arrivalNoticeMsg;                                     // 货未到齐提示
    private int goodsOnlineStatus;                                       // 商品上线状态
    private boolean factoryGoods;                                       // 工厂货
    private long[] activityIdList;                                       //活动列表
    private List<GiftGoods> gifts;                                     // 赠品
    /**
     * Only the SpringGoods path sets 1 or 2; the GoodsSkuData path always leaves 0 until
     * setShowTopType is called.
     */
    private int showTopType;                                            //顶部显示类型  0 普通状态 1 预售定金状态 2  会员价状态
    private float currPrice;                                           //当前价格
    private String currStringPrice;                                   //当前价格字符串
    /**
     * Starts as the summed stock of all SKUs and afterwards changes only through setCurrStore.
     */
    private int currStore;
    private List<String> initPromotionTags;
    private float initCurrPrice;
    private String initStringPrice; // 初始化时的字符串价格
    private int initShowTopType; // 初始化时的显示类型
    private int initCurrStore;
    /**
     * reset leaves this and mSpringGoods untouched; each notify method overwrites only its own
     * source reference.
     */
    private GoodsSkuData goodsSkuData;
    private SpringGoods mSpringGoods;
    private SkuList currSelectedSku;                                    //选中的SKU
    private boolean hasMultiSku; // 是否有多sku
    /**
     * Neither reset nor the notify methods change this flag; only its setter does.
     */
    private boolean skuHasInit; // sku是否已初始化

    public SkuDataModel() {
        super();
    }

    /**
     * 解析sku集合
     *
     * @param skuList sku集合
     */
    private void parseSkuList(List<SkuList> skuList) {
        // A null or empty list leaves uniqueSkuList empty and both stock values at the 0 set by
        // reset.
        if (CollectionUtils.isEmpty(skuList)) {
            return;
        }
        // reset cleared the list just before, so this replaces the previous goods' SKUs instead of
        // appending to them.
        uniqueSkuList.addAll(skuList);
        for (int i = 0; i < skuList.size(); i++) {
            SkuList skuItem = skuList.get(i);
            // Reads mIsTimeSale, so the caller must set it first; e.g. two SKUs with actual stores
            // 3 and 5 sum to 8, while in a time sale their maturity stores are summed.
            initCurrStore = initCurrStore + (mIsTimeSale ? skuItem.getMaturityStore() : skuItem.getActualStore());
        }
        currStore = initCurrStore;
    }

    /**
     * Called first by both notify methods; when resetSelectedSku is false, selectedMap survives so
     * a refresh of the same goods keeps the user's choices.
     */
    private void reset(boolean resetSelectedSku) {
        propertyValueBtnMap.clear();
        propertyValueBtnList.clear();
        nameValueMap.clear();
        valueNameMap.clear();
        xiangouMap.clear();
        uniqueSkuList.clear();

        hasMultiSku = false;
        mGoodsId = 0;
        mComboId = 0;
        // 1 is what a null goods object leaves behind, since the notify methods only copy the real
        // status when the object is present.
        goodsOnlineStatus = 1;

        colorImageDataMap.clear();
        colorLabelList.clear();
        colorImageUrlList.clear();
        chartMap.clear();

        defaultImageUrl = null;

        mIsTimeSale = false; // 当前商品处于限时购时段
        arrivalNoticeMsg = null; // 货未到齐提示
        factoryGoods = false; // 工厂货
        activityIdList = null; //活动列表
        gifts = null; // 赠品
        initPromotionTags = null;
        initShowTopType = 0;
        initCurrStore = 0;
        initCurrPrice = 0f;
        initStringPrice = null;
        showTopType = 0;
        currStore = 0;
        currPrice = 0f;
        currStringPrice = null;
        currSelectedSku = null;

        if (resetSelectedSku) {
            selectedMap.clear();
        }
    }

    /**
     * 解析限购集合
     */
    private void parseXiangouMap(String xiangouStr) {
        // A null or blank string leaves the map empty after reset.
        if (StringUtils.isBlank(xiangouStr)) {
            return;
        }
        try {
            // Malformed JSON throws here, so nothing is added and the map stays empty.
            JSONObject json = new JSONObject(xiangouStr);
            // Each value is read back with optString, so a nested object is handed to JsonUtils as
            // its JSON text.
            Iterator i = json.keys();
            while (i.hasNext()) {
                final String key = (String) i.next();
                // Parsed in place per SKU key. The map holds one entry per key, and a later
                // result for the same key overwrites the earlier one.
                xiangouMap.put(key, JsonUtils.parseObject(json.optString(key), GoodsXiangouMap.class));
            }
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 解析属性集合 即商品款式   颜色分类 尺码等
     *
     * @param propertyList
     */
    private void parseProperties(List<GoodsPropertyList> propertyList) {
        if (CollectionUtils.isEmpty(propertyList)) {
            return;
        }
        // cnt is the number stored in each color image pair: the entry's position in
        // colorImageUrlList. The default image, when there is one, gets 0 and the color values
        // follow in order.
        int cnt = -1;
        // When there is no default image the first color value gets index 0, because cnt starts at
        // -1.
        if (StringUtils.isNotBlank(defaultImageUrl)) {
            SkuPair<String, Integer> pair =
                    new SkuPair<>(defaultImageUrl, ++cnt);
            colorImageUrlList.add(defaultImageUrl);
            colorLabelList.add("商品款式");
            colorImageDataMap.put("default", pair);
        }
        for (int j = 0; j < propertyList.size(); j++) {
            GoodsPropertyList property = propertyList.get(j);
            if (property == null) {
                continue;
            }

            // Registered even when the property has no values, but such a property never reaches
            // propertyValueBtnMap, so it is not shown in the title strings and not counted by
            // isAllPropertySelected.
            nameValueMap.put(property.getPropertyNameId(), property.getPropertyNameCn());
            chartMap.put(property.getPropertyNameId(), new SkuPair<>(property.getPropertyChartStr(), property.getPropertyChartUrl()));
            List<PropertyValues> valuesList = property.getPropertyValues();
            if (CollectionUtils.isEmpty(valuesList)) {
                continue;
            }
            List<PropertyValues> tempList = new ArrayList<>();
            // Only a value of exactly 1 marks a color property; if several properties are colors,
            // their values share one index sequence.
            boolean isColor = property.getIsColor() == 1;
            for (int i = 0; i < valuesList.size(); i++) {
                PropertyValues item = valuesList.get(i);
                if (item == null) {
                    continue;
                }
                if (isColor) {
                    // Example: a default image plus colors white and black gives indices 0, 1 and
                    // 2; without the default image they get 0 and 1.
                    cnt++;
                    SkuPair<String, Integer> pair =
                            new SkuPair<>(item.getImageUrl(), cnt);
                    colorImageUrlList.add(item.getImageUrl());
                    colorLabelList.add(item.getPropertyValue());
                    // A repeated value id replaces its map entry while both lists still grow, so
                    // the entry points to the latest index.
                    colorImageDataMap.put(item.getPropertyValueId(), pair);
                }
                propertyValueBtnList.add(item);
                tempList.add(item);

                nameValueMap.put(item.getPropertyValueId(), item.getPropertyValue());
                valueNameMap.put(item.getPropertyValueId(), item.getPropertyNameId());
            }
            // A repeated property name id replaces the earlier value list.
            propertyValueBtnMap.put(property.getPropertyNameId(), tempList);
        }
    }

    /**
     * 根据商品信息，初始化商品信息
     *
     * @param skuData 商品数据
     */
    public void notifyByGoodsSkuData(GoodsSkuData skuData) {
        // Clears any earlier selection before loading.
        notifyByGoodsSkuData(skuData, true);
    }

    /**
     * 根据商品信息，初始化商品信息
     *
     * @param skuData         商品数据
     * @param resetSelectSkus 是否重置已选的sku选项
     */
    public void notifyByGoodsSkuData(GoodsSkuData skuData, boolean resetSelectSkus) {
        // Stored before reset because reset does not clear it and all later steps read this field.
        goodsSkuData = skuData;
        reset(resetSelectSkus);

        if (goodsSkuData != null) {
            mGoodsId = goodsSkuData.getGoodsId();
            currPrice = goodsSkuData.getCurrentPrice();
            initCurrPrice = currPrice;
            defaultImageUrl = goodsSkuData.getImgUrl();
            // This path has no deposit or member price handling, and mIsTimeSale stays false, so
            // stock is summed from actual store.
            showTopType = 0;
            initShowTopType = showTopType;
            gifts = goodsSkuData.getGifts();
            activityIdList = goodsSkuData.getActivityIdList();
            currStringPrice = goodsSkuData.getStringPrice();
            initStringPrice = currStringPrice;
            goodsOnlineStatus = goodsSkuData.getOnlineStatus();
        }

        //属性
        if (goodsSkuData != null) {
            parseProperties(goodsSkuData.getSkuGoodsPropertyList());
        }

        //限购
        if (goodsSkuData != null) {
            parseXiangouMap(goodsSkuData.getXiangouMap());
        }

        // hasMultiSku becomes true only when the property list is non-empty; otherwise it keeps
        // the false set by reset.
        if (goodsSkuData != null && !CollectionUtils.isEmpty(goodsSkuData.getSkuGoodsPropertyList())) {
            hasMultiSku = !CollectionUtils.isEmpty(goodsSkuData.getSkuGoodsPropertyList());
        }

        //属性sku
        if (goodsSkuData != null) {
            // Runs last so the stock sum sees the final time-sale flag.
            parseSkuList(goodsSkuData.getSkuList());
        }
    }

    /**
     * 根据普通商品数据，初始化商品信息
     * @param springGoods 普通购
     */
    public void notifyBySpringGoods(SpringGoods springGoods) {
        // Clears any earlier selection before loading.
        notifyBySpringGoods(springGoods, true);
    }

    /**
     * 根据普通商品数据，初始化商品信息
     * @param springGoods 普通购
     * @param resetSelectSkus 是否重置已选的sku选项
     */
    public void notifyBySpringGoods(SpringGoods springGoods, boolean resetSelectSkus) {
        this.mSpringGoods = springGoods;
        reset(resetSelectSkus);
        if (mSpringGoods != null) {
            mGoodsId = mSpringGoods.getGoodsId();
            defaultImageUrl = mSpringGoods.getImgUrl();
            // Null when the split-warehouse view is absent.
            arrivalNoticeMsg = mSpringGoods.getSplitWarehouseStoreView() != null ? mSpringGoods.getSplitWarehouseStoreView().getArrivalNotice() : null;
            initCurrPrice = mSpringGoods.getCurrentPrice();
            currPrice = initCurrPrice;
            initStringPrice = mSpringGoods.getStringPrice();
            currStringPrice = initStringPrice;

            // Member price applies only when both its current and origin price are non-zero; it
            // replaces currPrice but not currStringPrice, which keeps the goods' own string price.
            boolean hasMemberSalePrice = mSpringGoods != null && mSpringGoods.getMemberGoods() != null
                    && mSpringGoods.getMemberGoods().getCurrentPrice() != 0
                    && mSpringGoods.getMemberGoods().getOriginPrice() != 0;
            // 若为会员商品 现价变会员价
            if (hasMemberSalePrice) {
                initCurrPrice = mSpringGoods.getMemberGoods().getCurrentPrice();
                currPrice = initCurrPrice;
            }

            // Deposit presale wins over member price; when neither applies, showTopType stays 0
            // from reset.
            if (mSpringGoods.getDepositPreSale() != null) {
                showTopType = 1;
                initShowTopType = showTopType;
            } else if (hasMemberSalePrice) {
                showTopType = 2;
                initShowTopType = showTopType;
            }

            initPromotionTags = mSpringGoods.getPromotionTags();

            if (mSpringGoods.getTimeSalePromotions() != null) {
                GoodsTimeSalePromotions timeSalePromotion = mSpringGoods.getTimeSalePromotions();
                long startTime = timeSalePromotion.getStartTime();
                long endTime = timeSalePromotion.getEndTime();
                // Device clock corrected by the server offset, so the window check follows server
                // time.
                long nowTime = (System.currentTimeMillis() + TimeConfig.getInstance().serverTimeOffset);

                // Start inclusive and end exclusive: with start 1000 and end 2000, now 1500 gives
                // true and now 2000 gives false. Without time-sale promotions the flag stays false
                // from reset.
                if (startTime <= endTime && startTime <= nowTime && nowTime < endTime) {
                    mIsTimeSale = true; // 当前商品处于限时购时段
                } else {
                    mIsTimeSale = false; // 当前商品不在限时购时段
                }
            }
            factoryGoods = mSpringGoods.getFactoryStoreGoods() != null;
            gifts = mSpringGoods.getGifts();
            activityIdList = mSpringGoods.getActivityIdList();
            goodsOnlineStatus = mSpringGoods.getOnlineStatus();
        }

        //属性
        if (mSpringGoods != null) {
            parseProperties(mSpringGoods.getSkuGoodsPropertyList());
        }

        //限购
        if (mSpringGoods != null) {
            parseXiangouMap(mSpringGoods.getXiangouMap());
        }

        if (mSpringGoods != null && !CollectionUtils.isEmpty(mSpringGoods.getSkuGoodsPropertyList())) {
           hasMultiSku = !CollectionUtils.isEmpty(mSpringGoods.getSkuGoodsPropertyList());
        }
        //属性sku
        if (mSpringGoods != null) {
            // Must follow the time-sale check above, because parseSkuList picks maturity or actual
            // store from mIsTimeSale.
            parseSkuList(mSpringGoods.getSkuList());
        }
    }

    /**
     * Loads the goods and then preselects the property values of the first SKU whose id equals
     * selectedSkuId. It does not set currSelectedSku, so the caller must still do that. An unknown
     * or blank id leaves selectedMap as the load left it.
     */
    public void notifySpringGoodsBySelectedSkuId(SpringGoods springGoods, boolean resetSelectSkus, String selectedSkuId) {

        notifyBySpringGoods(springGoods, resetSelectSkus);

        //若有预选的sku
        if (StringUtils.isBlank(selectedSkuId)) {
            return;
        }
        for (SkuList item : uniqueSkuList) {
            if (item == null) {
                continue;
            }
            if (StringUtils.equals(selectedSkuId, item.getSkuId())) {
                List<String> valueIdList = item.getSkuPropertyValueIdList();
                for (int i = 0; i < valueIdList.size(); i++) {
                    String valueId = valueIdList.get(i);
                    String nameId = valueNameMap.get(valueId);
                    // Overwrites any kept choice for the same property, so with resetSelectSkus
                    // false the preselected SKU wins per property.
                    selectedMap.put(nameId, valueId);
                }
                break;
            }
        }
    }

    public void setCurrSelectedSku(SkuList currSelectedSku) {
        this.currSelectedSku = currSelectedSku;
    }

    public SkuList getCurrSelectedSku() {
        return currSelectedSku;
    }

    public int getInitCurrStore() {
        return initCurrStore;
    }

    public SpringGoods getSpringGoods() {
        return mSpringGoods;
    }

    public long[] getActivityIdList() {
        return activityIdList;
    }

    public List<String> getInitPromotionTags() {
        return initPromotionTags;
    }

    public float getInitCurrPrice() {
        return initCurrPrice;
    }

    public int getInitShowTopType() {
        return initShowTopType;
    }

    public boolean isTimeSale() {
        return mIsTimeSale;
    }

    public String getArrivalNoticeMsg() {
        return arrivalNoticeMsg;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public long getGoodsId() {
        return mGoodsId;
    }

    public List<GiftGoods> getGifts() {
        return gifts;
    }

    public List<SkuList> getUniqueSkuList() {
        // Returns the field itself, so changes by the caller show up here.
        return uniqueSkuList;
    }

    public Map<String, String> getNameValueMap() {
        return nameValueMap;
    }

    public Map<String, List<PropertyValues>> getPropertyValueBtnMap() {
        return propertyValueBtnMap;
    }

    public List<PropertyValues> getPropertyValueBtnList() {
        return propertyValueBtnList;
    }


    public Map<String, SkuPair<String, Integer>> getColorImageDataMap() {
        return colorImageDataMap;
    }

    public ArrayList<String> getColorLabelList() {
        return colorLabelList;
    }

    public ArrayList<String> getColorImageUrlList() {
        return colorImageUrlList;
    }

    public Map<String, SkuPair<String, String>> getChartMap() {
        return chartMap;
    }

    public boolean isAllPropertySelected() {
        // Compares counts only: with two properties, any two selectedMap entries give true. With
        // no properties and nothing selected, 0 equals 0 and the result is true.
        return selectedMap.size() == propertyValueBtnMap.size();
    }

    //商品款式   颜色分类 尺码
    public String getPropertyTitleStr() {
        // Joins property names in property order with "、"; e.g. names A and B give "A、B", and no
        // properties give an empty string.
        String styleTitle = "";
        int loopCnt = 0;
        Iterator iterator = propertyValueBtnMap.keySet().iterator();
        while (iterator.hasNext()) {
            loopCnt++;
            String key = (String) iterator.next();
            if (loopCnt == 1) {
                styleTitle += (String) nameValueMap.get(key);
            } else {
                styleTitle = styleTitle + "、" + (String) nameValueMap.get(key);
            }
        }
        return styleTitle;
    }

    // 按属性顺序拼接已选属性值，以“、”分隔
    public String getSelectedPropertyStr() {
        String selectedPropertyStr = "";
        int loopCnt = 0;
        Iterator iterator = propertyValueBtnMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // A property with no choice gives a null id, whose lookup finds no text, so it is
            // skipped and adds no separator.
            String selectedPropertyId = (String) selectedMap.get(key);
            String selectedProperty = (String) nameValueMap.get(selectedPropertyId);
            if (StringUtils.isNotEmpty(selectedProperty)) {
                loopCnt++;
                if (loopCnt == 1) {
                    selectedPropertyStr += selectedProperty;
                } else {
                    selectedPropertyStr = selectedPropertyStr + "、" + selectedProperty;
                }
            }
        }
        return selectedPropertyStr;
    }

    public String getLackPropertyStr() {
        // Null once every property is chosen; otherwise the names of the unchosen properties,
        // joined in property order.
        if (isAllPropertySelected()) {
            return null;
        }
        String lackPropertyStr = "";
        int loopCnt = 0;
        Iterator iterator = propertyValueBtnMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (selectedMap.containsKey(key)) {
                continue;
            }
            String lackPropertyName = (String) nameValueMap.get(key);
            if (StringUtils.isNotEmpty(lackPropertyName)) {
                loopCnt++;
                if (loopCnt == 1) {
                    lackPropertyStr += lackPropertyName;
                } else {
                    lackPropertyStr = lackPropertyStr + "、" + lackPropertyName;
                }
            }
        }
        return lackPropertyStr;
    }

    public String getSelectedSkuId() {
        // Needs both a full selection and a SKU set by the caller; either one missing gives null.
        if (isAllPropertySelected() && currSelectedSku != null) {
            return currSelectedSku.getSkuId();
        }
        return null;
    }

    public GoodsXiangouMap getSelectedXiangouMap() {
        String currSelectedSkuId = getSelectedSkuId();
        // Null until a full selection with a matched SKU exists, or when that SKU has no limit
        // entry.
        return StringUtils.isNotEmpty(currSelectedSkuId) ? xiangouMap.get(currSelectedSkuId) : null;
    }

    public int getShowTopType() {
        return showTopType;
    }

    public float getCurrPrice() {
        return currPrice;
    }

    public int getCurrStore() {
        return currStore;
    }

    public void setShowTopType(int showTopType) {
        this.showTopType = showTopType;
    }

    public boolean isFactoryGoods() {
        return factoryGoods;
    }

    public void setCurrPrice(float currPrice) {
        this.currPrice = currPrice;
    }

    public void setCurrStore(int currStore) {
        this.currStore = currStore;
    }

    public String getInitStringPrice() {
        return initStringPrice;
    }

    public String getCurrStringPrice() {
        return currStringPrice;
    }

    public void setCurrStringPrice(String currStringPrice) {
        this.currStringPrice = currStringPrice;
    }

    public String getSelectedPropertyStrWithOther() {
        // Shows the chosen values after the already-selected prefix, or the missing property names
        // after the please-select prefix.
        return isAllPropertySelected() ? StringUtils.getString(R.string.already_select_sku_text) + "：" + getSelectedPropertyStr() :
                StringUtils.getString(R.string.please_select_sku_text) + "：" + getLackPropertyStr();
    }

    public String getLackPropertyStrWithOther() {
        // Null once every property is chosen.
        return isAllPropertySelected() ? null : "请选择" + getLackPropertyStr();
    }

    public Map<String, String> getSelectedMap() {
        // Returns the live map; callers record choices by writing to it, and the string builders
        // and isAllPropertySelected read it.
        return selectedMap;
    }

    public boolean isHasMultiSku() {
        return hasMultiSku;
    }

    public Map<String, GoodsXiangouMap> getXiangouMap() {
        return xiangouMap;
    }

    public int getGoodsOnlineStatus() {
        return goodsOnlineStatus;
    }

    public SkuList.DepositSkuInfo getSkuDepositInfo() {
        SkuList.DepositSkuInfo depositSkuInfo = null;
        // Deposit data exists only in the presale top type; any other type returns null.
        if (showTopType == 1) {
            // With a full selection the chosen SKU's own deposit info is used, which is null when
            // no SKU was set.
            if (isAllPropertySelected()) {
                if (currSelectedSku != null) {
                    depositSkuInfo = currSelectedSku.getDepositSkuInfo();
                }
            } else {
                if (mSpringGoods != null) {
                    DepositPreSale deposit = mSpringGoods.getDepositPreSale();
                    if (deposit != null) {
                        // With a partial selection a goods-level deposit summary is built from the
                        // SpringGoods presale data instead.
                        depositSkuInfo = new SkuList.DepositSkuInfo();
                        depositSkuInfo.setDepositPrice(deposit.getDepositPrice());
                        depositSkuInfo.setDeductionPriceDesc4App(deposit.getDeductionPriceDesc());
                        depositSkuInfo.setTotalDepositPrice4APP(deposit.getTotalDepositPrice());
                    }
                }
            }
        }
        return depositSkuInfo;
    }

    public boolean isSkuHasInit() {
        return skuHasInit;
    }

    public void setSkuHasInit(boolean skuHasInit) {
        this.skuHasInit = skuHasInit;
    }

    public void setComboId(long comboId) {
        // Every notify method resets this to 0, so it must be set again after each load.
        this.mComboId = comboId;
    }

    public long getComboId() {
        return mComboId;
    }
}
