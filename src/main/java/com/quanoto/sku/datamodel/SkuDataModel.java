/*
 * Holds the SKU picker state for one goods item, filled from either a GoodsDetail or a
 * GoodsSkuData. notifyByGoodsDetail and notifyByGoodsSkuData store the source, call reset, then
 * run the init steps in a fixed order: base prices, property maps, xiangou map, multi-sku flag,
 * sku list. That order matters, because initProperty reads defaultImageUrl set by the base step
 * and initSkuList reads hasMultiSku set just before it. notifyBySkuGoodsDetail later rewrites only
 * the price, store and top-type fields and patches currSelectedSku. The find* methods turn
 * propertyValueBtnMap, selectedMap and nameValueMap into lookups and display strings, while
 * insurance state sits in the nested InsuranceDataModel.
 */
package com.quanoto.sku.datamodel;

import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.pay.model.GiftGoods;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.sku.model.GoodsPropertyList;
import com.quanoto.modules.sku.model.PropertyValues;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.sku.model.GoodsSkuData;
import com.quanoto.sku.model.GoodsXiangouMap;
import com.quanoto.sku.model.SkuGoodsDetail;
import com.quanoto.sku.model.SkuPair;
import com.quanoto.sku.model.SkuTriplet;

import app.util.StringHelper;

import app.util2.ListUtils;
import app.util2.MapUtils;

import goodsdetail.GoodsDetailNetManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers read and write the public fields directly. reset clears the collections in place rather
 * than replacing them, so outside references to these maps stay live across refreshes.
 */
public class SkuDataModel implements Serializable {
    private static final long serialVersionUID = 1949743732254776914L;

    // ~*~ 目标商品的 sku 属性关键数据 ……
    public Map<String, List<PropertyValues>> propertyValueBtnMap = new LinkedHashMap<>();
    /**
     * Flat list of every non-null property value across all columns, in column order;
     * propertyValueBtnMap above groups the same objects by propertyNameId.
     */
    public List<PropertyValues> propertyValueBtnList = new ArrayList<>();
    /**
     * One map for both kinds of id: a column's propertyNameId maps to its display name and a
     * propertyValueId maps to its value text, so a value id equal to a name id would overwrite
     * that entry.
     */
    public Map<String, String> nameValueMap = new HashMap<>();
    /**
     * Maps each propertyValueId to its column's propertyNameId; updateSelectMap uses it to turn a
     * sku's value ids back into selectedMap entries.
     */
    public Map<String, String> valueIdAndNameId = new HashMap<>();
    /**
     * Keyed by skuId and read through findSelectedXiangouMap once a complete selection resolves to
     * a sku.
     */
    public Map<String, GoodsXiangouMap> xiangouMap = new HashMap<>();

    // ~*~ 目标商品的 sku 列表 ……
    public Map<String, SkuList> uniqueSkuMap = new LinkedHashMap<>();

    // ~*~ 存放当前已选定了的属性 ……
    public Map<String, String> selectedMap = new LinkedHashMap<>();

    // ~*~ 目标商品的 sku 颜色数据（isColor 为 1 的属性列）……
    public Map<String, SkuPair<String, Integer>> colorImageDataMap = new LinkedHashMap<>();
    /**
     * colorLabelList and colorImageUrlList are parallel, and the Integer in each colorImageDataMap
     * pair is the shared index into both.
     */
    public ArrayList<String> colorLabelList = new ArrayList<>();
    public ArrayList<String> colorImageUrlList = new ArrayList<>();

    // ~*~ 目标商品的 sku 尺码表数据 ……
    // [Key-属性Id, Value-尺码表内容, Value-尺码表链接, Value-scm 信息]
    public Map<String, SkuTriplet<String, String, String>> chartMap = new HashMap<>();
    /**
     * Same keys as chartMap; the triplet holds the recommended chart string, the chart manager url
     * and the scm info.
     */
    public Map<String, SkuTriplet<String, String, String>> recommendChartMap = new HashMap<>();

    /**
     * Writes every price, status and prefix value into both its init* and curr* field, so the init
     * copy stays as the goods-level baseline when the curr copy changes. The top type is forced to
     * 0, since this source has no deposit, new-user or member branch; suffix and promotion tags
     * keep their reset values.
     */
    private void initBaseByGoodsSkuData() {
        final GoodsSkuData goodsSkuData = this.goodsSkuData;
        if (goodsSkuData == null) {
            return;
        }

        this.goodsId = goodsSkuData.goodsId;
        this.initCurrPrice = this.currPrice = goodsSkuData.currentPrice;
        this.defaultImageUrl = goodsSkuData.imgUrl;
        this.showTopType = this.initShowTopType = 0;
        this.gifts = goodsSkuData.gifts;
        this.initStringPrice = this.currStringPrice = goodsSkuData.stringPrice;
        this.goodsOnlineStatus = goodsSkuData.onlineStatus;
        this.initPricePrefix = this.currPricePrefix = goodsSkuData.priceTag;
        this.initStoreStatus = this.storeStatus = goodsSkuData.actualStorageStatus;
    }

    /**
     * Fills the base fields from a full GoodsDetail. With no splitWarehouseStoreView, the store
     * status falls back to -1 and the arrival notice to null.
     */
    private void initBaseBySpringGoods() {
        final GoodsDetail goodsDetail = this.goodsDetail;
        if (goodsDetail == null) {
            return;
        }

        this.goodsId = goodsDetail.goodsId;
        this.defaultImageUrl = goodsDetail.imgUrl;
        this.arrivalNoticeMsg = goodsDetail.splitWarehouseStoreView != null ? goodsDetail.splitWarehouseStoreView.getArrivalNotice() : null;
        this.initCurrPrice = this.currPrice = goodsDetail.currentPrice;
        this.initStringPrice = this.currStringPrice = goodsDetail.stringPrice;
        this.initPriceSuffix = this.currPriceSuffix = goodsDetail.priceSuffix;
        this.initPromotionTags = goodsDetail.promotionTags;
        this.storeStatus = this.initStoreStatus = goodsDetail.splitWarehouseStoreView != null ? goodsDetail.splitWarehouseStoreView.storeStatus : -1;
        this.openCardType = (goodsDetail.appGoodsDetailVipInfo != null && goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo != null) ? goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.openCardType : 0;

        final boolean showMember = goodsDetail.showMember();
        final boolean showNewUser = goodsDetail.showNewUser();
        // 1 定金，3 新人价，2 会员价
        if (goodsDetail.isDepositGoods()) {
            this.showTopType = this.initShowTopType = 1;
        } else if (showNewUser) {
            this.showTopType = this.initShowTopType = 3;
            this.initPricePrefix = this.currPricePrefix = goodsDetail.newUserView.priceTag;
            this.initCurrPrice = this.currPrice = goodsDetail.newUserView.newUserPrice;
            this.initStringPrice = this.currStringPrice = goodsDetail.newUserView.stringNewUserPrice;
            this.initPriceSuffix = this.currPriceSuffix = goodsDetail.newUserView.priceSuffix;
        } else if (showMember) {
            this.showTopType = this.initShowTopType = 2;
            this.initPricePrefix = this.currPricePrefix = goodsDetail.appGoodsDetailVipInfo.vipPriceText;
            this.initCurrPrice = this.currPrice = goodsDetail.appGoodsDetailVipInfo.vipPrice;
            this.initStringPrice = this.currStringPrice = goodsDetail.appGoodsDetailVipInfo.stringVipPrice;
            // The suffix "起" marks a price that is only a starting point, which happens when
            // ifHasMorePrice is set; otherwise the suffix is an empty string.
            this.initPriceSuffix = this.currPriceSuffix = goodsDetail.appGoodsDetailVipInfo.ifHasMorePrice ? "起" : "";
            this.memberVipType = goodsDetail.appGoodsDetailVipInfo.vipType;
        }

        this.gifts = goodsDetail.gifts;
        this.goodsOnlineStatus = goodsDetail.onlineStatus;
        this.initInsuranceList = goodsDetail.insuranceList;
        // Insurance defaults come from the same GoodsDetail, so this must run after reset has
        // already cleared the insurance model.
        this.insuranceDataModel.initBaseByGoodsDetail(goodsDetail);
    }

    /**
     * Order matters: properties need defaultImageUrl from the base step, and the sku list needs
     * hasMultiSku from the step just before it.
     */
    private void initByGoodsSkuData() {
        this.initBaseByGoodsSkuData();
        this.initPropertyByGoodsSkuData();
        this.initXiangouByGoodsSkuData();
        this.initMultiSkuByGoodsSkuData();
        this.initSkuListByGoodsSkuData();
    }

    /**
     * Refreshes the price fields after details for one sku arrive. goodsId, property maps,
     * uniqueSkuMap and selectedMap are left as they are. It works only on what resetBaseData left
     * behind, so any field this source does not supply stays at its reset value.
     */
    private void initBySkuGoodsDetail() {
        final SkuGoodsDetail skuGoodsDetail = this.skuGoodsDetail;
        if (skuGoodsDetail == null) {
            return;
        }

        this.initCurrPrice = this.currPrice = skuGoodsDetail.currentPrice;
        this.initStringPrice = this.currStringPrice = skuGoodsDetail.stringPrice4App;
        this.initPromotionTags = skuGoodsDetail.promotionTags;
        this.initPriceSuffix = this.currPriceSuffix = skuGoodsDetail.priceSuffix;
        this.storeStatus = this.initStoreStatus = skuGoodsDetail.splitWarehouseStoreView != null ? skuGoodsDetail.splitWarehouseStoreView.storeStatus : -1;
        this.openCardType = (skuGoodsDetail.appGoodsDetailVipInfo != null && skuGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo != null) ? skuGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.openCardType : 0;

        final boolean showMember = (skuGoodsDetail.appGoodsDetailVipInfo != null && skuGoodsDetail.appGoodsDetailVipInfo.ifHasVipPrice);
        // New-user pricing counts only when both newUserPrice and quanotoPrice are non-zero. A
        // view whose prices are both 0 falls through to the member check.
        final boolean showNewUser = (skuGoodsDetail.newUserView != null && Float.compare(skuGoodsDetail.newUserView.newUserPrice, 0.0F) != 0 && Float.compare(skuGoodsDetail.newUserView.quanotoPrice, 0.0F) != 0);

        // Same priority as the GoodsDetail path: deposit (1), then new user (3), then member (2).
        // Here deposit is detected by a non-null depositPreSale.
        if (skuGoodsDetail.depositPreSale != null) {
            this.showTopType = this.initShowTopType = 1;
        } else if (showNewUser) {
            this.showTopType = this.initShowTopType = 3;
            this.initPricePrefix = this.currPricePrefix = skuGoodsDetail.newUserView.priceTag;
            this.initCurrPrice = this.currPrice = skuGoodsDetail.newUserView.newUserPrice;
            this.initStringPrice = this.currStringPrice = skuGoodsDetail.newUserView.stringNewUserPrice;
            this.initPriceSuffix = this.currPriceSuffix = skuGoodsDetail.newUserView.priceSuffix;
        } else if (showMember) {
            this.showTopType = this.initShowTopType = 2;
            this.initPricePrefix = this.currPricePrefix = skuGoodsDetail.appGoodsDetailVipInfo.vipPriceText;
            this.initCurrPrice = this.currPrice = skuGoodsDetail.appGoodsDetailVipInfo.vipPrice;
            this.initStringPrice = this.currStringPrice = skuGoodsDetail.appGoodsDetailVipInfo.stringVipPrice;
            this.initPriceSuffix = this.currPriceSuffix = skuGoodsDetail.appGoodsDetailVipInfo.ifHasMorePrice ? "起" : "";
            this.memberVipType = skuGoodsDetail.appGoodsDetailVipInfo.vipType;
        }

        // Patches the selected sku only when the ids match, so a reply for a sku the user has
        // since moved away from does not overwrite the current one. When currSelectedSku is the
        // same instance held in uniqueSkuMap, that map entry sees these changes too.
        if (this.currSelectedSku != null && StringHelper.isSameString(this.currSelectedSku.skuId, skuGoodsDetail.skuId)) {
            this.currSelectedSku.actualCurrentPrice = skuGoodsDetail.currentPrice;
            this.currSelectedSku.actualStore = skuGoodsDetail.actualStore;
            this.currSelectedSku.promotionTags = skuGoodsDetail.promotionTags;
            this.currSelectedSku.skuPropertyValueIdList = skuGoodsDetail.skuPropertyValueIdList;
            this.currSelectedSku.depositSkuInfo = skuGoodsDetail.depositSkuInfo;
            this.currSelectedSku.floatType4App = skuGoodsDetail.floatType4App;
            this.currSelectedSku.floatButtonSoldOut4App = skuGoodsDetail.floatButtonSoldOut4App;
            this.currSelectedSku.floatToastSoldOut4App = skuGoodsDetail.floatToastSoldOut4App;
            this.currSelectedSku.showMemberPriceTag = skuGoodsDetail.showMemberPriceTag;
            this.currSelectedSku.preSale = skuGoodsDetail.preSale;
            this.currSelectedSku.preSaleDesc = skuGoodsDetail.preSaleDesc;
            this.currSelectedSku.newUserPricePrefix = skuGoodsDetail.newUserPricePrefix;
            this.currSelectedSku.storeStatus = skuGoodsDetail.storeStatus;
            this.currSelectedSku.stringPrice4App = skuGoodsDetail.stringPrice4App;
        }
    }

    /**
     * Same step order as the GoodsSkuData path, with the GoodsDetail fields as the source.
     */
    private void initBySpringGoods() {
        this.initBaseBySpringGoods();
        this.initPropertyBySpringGoods();
        this.initXiangouBySpringGoods();
        this.initMultiSkuBySpringGoods();
        this.initSkuListBySpringGoods();
    }

    /**
     * A missing or empty property list returns early and leaves the false set by reset, so past
     * the guard the flag can only become true.
     */
    private void initMultiSkuByGoodsSkuData() {
        final GoodsSkuData goodsSkuData = this.goodsSkuData;
        if (goodsSkuData == null || ListUtils.isEmptyCollection(goodsSkuData.skuGoodsPropertyList)) {
            return;
        }

        this.hasMultiSku = !ListUtils.isEmptyCollection(this.goodsSkuData.skuGoodsPropertyList);
    }

    private void initMultiSkuBySpringGoods() {
        final GoodsDetail goodsDetail = this.goodsDetail;
        if (goodsDetail == null || ListUtils.isEmptyCollection(goodsDetail.skuGoodsPropertyList)) {
            return;
        }

        this.hasMultiSku = !ListUtils.isEmptyCollection(this.goodsDetail.skuGoodsPropertyList);
    }

    /**
     * Builds the lookup maps from the property columns. When a default image exists it takes slot
     * 0 under the key "default". Color values get the following indexes, counted across every
     * isColor column, so each index is the entry's position in colorImageUrlList. Example: default
     * image plus colors red and blue gives the lists [default, red, blue] with indexes 0, 1, 2.
     * With no default image, red gets index 0.
     */
    private void initProperty(List<GoodsPropertyList> goodsPropertyLists) {
        if (ListUtils.isEmptyCollection(goodsPropertyLists)) {
            return;
        }

        // The default image takes slot 0 ahead of all color images, under the fixed key "default".
        if (StringHelper.isNotEmpty(this.defaultImageUrl)) {
            final SkuPair<String, Integer> pair = new SkuPair<>(this.defaultImageUrl, 0);
            this.colorImageUrlList.add(this.defaultImageUrl);
            this.colorLabelList.add("商品款式");
            this.colorImageDataMap.put("default", pair);
        }

        // Starting one below the current list size lets the pre-increment below hand out the list
        // size as each next index, whether or not the default slot was added.
        int index = this.colorImageUrlList.size() - 1;
        for (int i = 0; i < goodsPropertyLists.size(); i++) {
            final GoodsPropertyList goodsPropertyList = goodsPropertyLists.get(i);
            // Null columns are skipped entirely, so they get no name, chart or button entries.
            if (goodsPropertyList == null) {
                continue;
            }

            this.nameValueMap.put(goodsPropertyList.propertyNameId, goodsPropertyList.propertyNameCn);
            // 尺码表
            this.chartMap.put(goodsPropertyList.propertyNameId, new SkuTriplet<>(goodsPropertyList.propertyChartStr, goodsPropertyList.propertyChartUrl, goodsPropertyList.scmInfo));
            // Chart entries are written for every non-null column, even one whose value list is
            // empty.
            this.recommendChartMap.put(goodsPropertyList.propertyNameId, new SkuTriplet<>(goodsPropertyList.propertyRecChartStr, goodsPropertyList.chartManagerUrl, goodsPropertyList.scmInfo));

            final List<PropertyValues> propertyValues = goodsPropertyList.propertyValues;
            if (!ListUtils.isEmptyCollection(propertyValues)) {
                final List<PropertyValues> propertyValueCache = new ArrayList<>();
                // Only columns whose isColor equals 1 feed the color lists; all other columns
                // still fill the button and name maps.
                final boolean isColorPropertyAttr = goodsPropertyList.isColor == 1;
                for (int j = 0; j < propertyValues.size(); j++) {
                    final PropertyValues propertyValue = propertyValues.get(j);
                    if (propertyValue == null) {
                        continue;
                    }

                    if (isColorPropertyAttr) {
                        index++;
                        // The url is added even when it is null, so the two color lists stay
                        // aligned with the stored index.
                        final SkuPair<String, Integer> pair = new SkuPair<>(propertyValue.imageUrl, index);
                        this.colorImageUrlList.add(propertyValue.imageUrl);
                        this.colorLabelList.add(propertyValue.propertyValue);
                        this.colorImageDataMap.put(propertyValue.propertyValueId, pair);
                    }

                    this.propertyValueBtnList.add(propertyValue);
                    propertyValueCache.add(propertyValue);
                    this.nameValueMap.put(propertyValue.propertyValueId, propertyValue.propertyValue);
                    this.valueIdAndNameId.put(propertyValue.propertyValueId, propertyValue.propertyNameId);
                }

                // A column with no values gets no key here. That keeps it out of
                // isAllPropertySelected and out of the find*Str methods, even though nameValueMap
                // still holds its name.
                this.propertyValueBtnMap.put(goodsPropertyList.propertyNameId, propertyValueCache);
            }
        }
    }

    private void initPropertyByGoodsSkuData() {
        final GoodsSkuData goodsSkuData = this.goodsSkuData;
        if (goodsSkuData == null) {
            return;
        }

        this.initProperty(goodsSkuData.skuGoodsPropertyList);
    }

    private void initPropertyBySpringGoods() {
        final GoodsDetail goodsDetail = this.goodsDetail;
        if (goodsDetail == null) {
            return;
        }

        this.initProperty(goodsDetail.skuGoodsPropertyList);
    }

    /**
     * Indexes skus by skuId and sums their stock. A repeated skuId replaces the earlier map entry,
     * but both stock counts are still added. Example: stores 3 and 5 give initCurrStore 8. The
     * running sum relies on reset having set initCurrStore to 0.
     */
    private void initSkuList(List<SkuList> skuLists) {
        if (ListUtils.isEmptyCollection(skuLists)) {
            return;
        }

        for (int i = 0; i < skuLists.size(); i++) {
            final SkuList skuList = skuLists.get(i);
            if (skuList != null) {
                this.uniqueSkuMap.put(skuList.skuId, skuList);
                // The flag stays true once any sku carries a non-empty insurance list.
                if (!this.skuHasInsurance && ListUtils.isNotEmpty(skuList.insuranceList)) {
                    this.skuHasInsurance = true;
                }
                this.initCurrStore = this.initCurrStore + skuList.actualStore;
            }
        }

        // 没有多规格属性时，默认选中第一个 SKU
        if (!this.hasMultiSku) {
            // Takes element 0 as given, so a null first entry leaves currSelectedSku null.
            this.currSelectedSku = skuLists.get(0);
        }

        // The current store starts as the total across all skus until a selection narrows it.
        this.currStore = this.initCurrStore;
    }

    private void initSkuListByGoodsSkuData() {
        final GoodsSkuData goodsSkuData = this.goodsSkuData;
        if (goodsSkuData == null) {
            return;
        }

        this.initSkuList(goodsSkuData.skuList);
    }

    private void initSkuListBySpringGoods() {
        final GoodsDetail goodsDetail = this.goodsDetail;
        if (goodsDetail == null) {
            return;
        }

        this.initSkuList(goodsDetail.skuList);
    }

    /**
     * putAll copies the source entries into this map, so later changes to the source map do not
     * reach it; an empty or missing map leaves it empty after reset.
     */
    private void initXiangou(Map<String, GoodsXiangouMap> xiangouMap) {
        if (MapUtils.isEmptyMap(xiangouMap)) {
            return;
        }

        this.xiangouMap.putAll(xiangouMap);
    }

    private void initXiangouByGoodsSkuData() {
        final GoodsSkuData goodsSkuData = this.goodsSkuData;
        if (goodsSkuData == null) {
            return;
        }

        this.initXiangou(goodsSkuData.xiangouMap);
    }

    private void initXiangouBySpringGoods() {
        final GoodsDetail goodsDetail = this.goodsDetail;
        if (goodsDetail == null) {
            return;
        }

        this.initXiangou(goodsDetail.xiangouMap);
    }

    /**
     * Clears everything derived from the previous source. selectedMap, and the insurance selection
     * through insuranceDataModel.reset, are kept when forceReset is false, so a refresh can keep
     * the user's picks. goodsOnlineStatus goes back to 1, not 0. The goodsDetail, skuGoodsDetail
     * and goodsSkuData references are not cleared here.
     */
    private void reset(boolean forceReset) {
        this.propertyValueBtnMap.clear();
        this.propertyValueBtnList.clear();
        this.nameValueMap.clear();
        this.valueIdAndNameId.clear();
        this.xiangouMap.clear();

        this.uniqueSkuMap.clear();
        this.hasMultiSku = false;
        this.comboId = 0;
        this.goodsOnlineStatus = 1;

        this.colorImageDataMap.clear();
        this.colorLabelList.clear();
        this.colorImageUrlList.clear();

        this.chartMap.clear();
        this.recommendChartMap.clear();

        this.defaultImageUrl = null;
        this.goodsId = 0;
        this.arrivalNoticeMsg = null;
        this.gifts = null;
        this.currStore = this.initCurrStore = 0;
        this.currStringPrice = this.initStringPrice = null;
        this.currSelectedSku = null;
        this.skuHasInsurance = false;
        if (forceReset) {
            this.selectedMap.clear();
        }

        this.initInsuranceList = null;
        this.insuranceDataModel.reset(forceReset);

        this.resetBaseData();
    }

    /**
     * Resets only the price, tag, top-type, vip and store-status fields, which is why
     * notifyBySkuGoodsDetail can call it without losing the property maps or the selection.
     * storeStatus goes to -1, the same value used when there is no warehouse view.
     */
    private void resetBaseData() {
        this.showTopType = this.initShowTopType = 0;
        this.currPrice = this.initCurrPrice = 0;
        this.initPromotionTags = null;
        this.currPricePrefix = this.initPricePrefix = null;
        this.currPriceSuffix = this.initPriceSuffix = null;
        this.memberVipType = 0;
        this.openCardType = 0;
        this.storeStatus = this.initStoreStatus = -1;
    }

    /**
     * Restores a selection from a sku id, but only when forceReset is true and the id is in
     * uniqueSkuMap; otherwise nothing changes. It must run after init, because it reads
     * uniqueSkuMap and valueIdAndNameId.
     */
    private void updateSelectMap(boolean forceReset, String selectedSkuId) {
        final SkuList skuList = this.uniqueSkuMap.get(selectedSkuId);
        if (skuList != null && forceReset) {
            final List<String> skuPropertyValueIds = skuList.skuPropertyValueIdList;
            if (!ListUtils.isEmptyCollection(skuPropertyValueIds)) {
                for (int i = 0; i < skuPropertyValueIds.size(); i++) {
                    final String propertyValueId = skuPropertyValueIds.get(i);
                    // Each value id is mapped back to its column, so selectedMap ends up keyed by
                    // column (propertyNameId → propertyValueId), the same shape
                    // isAllPropertySelected counts.
                    final String propertyNameId = this.valueIdAndNameId.get(propertyValueId);
                    this.selectedMap.put(propertyNameId, propertyValueId);
                }
            }

            final List<GoodsDetailInsurance> insuranceList = skuList.insuranceList;
            if (!ListUtils.isEmptyCollection(insuranceList)) {
                // This local is the insurance model's map (insurance type → value id), not this
                // object's property selectedMap.
                final Map<Integer, Integer> selectedMap = this.insuranceDataModel.selectedInsuranceMap;
                for (final GoodsDetailInsurance insurance: insuranceList) {
                    if (insurance != null && !ListUtils.isEmptyCollection(insurance.valueList)) {
                        for (final GoodsDetailInsurance.GoodsDetailInsuranceValue insuranceValue: insurance.valueList) {
                            // For each insurance, the first value with type 1 becomes the
                            // preselected choice, and later type-1 values are ignored.
                            if (insuranceValue != null && insuranceValue.type == 1) {
                                selectedMap.put(insurance.type, insuranceValue.id);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public GoodsDetail goodsDetail;
    public SkuGoodsDetail skuGoodsDetail;
    public GoodsSkuData goodsSkuData;
    public boolean skuHasInit;
    public List<GiftGoods> gifts;
    public List<GoodsDetailInsurance> initInsuranceList;

    /**
     * -1 when the source had no splitWarehouseStoreView, otherwise that view's storeStatus.
     */
    public int storeStatus;
    public int initStoreStatus;
    public String arrivalNoticeMsg;
    public long goodsId;
    public long comboId;
    public int goodsOnlineStatus;
    /**
     * The init* fields hold the goods-level baseline from the last full init; the matching curr*
     * fields hold what is shown now.
     */
    public float initCurrPrice;
    public int initCurrStore;
    public String defaultImageUrl;
    public float currPrice;
    public int currStore;
    public String currStringPrice;
    public String initStringPrice;
    public List<String> initPromotionTags;
    public String currPricePrefix;
    public String initPricePrefix;
    public String currPriceSuffix;
    public String initPriceSuffix;
    /**
     * 0 none, 1 deposit, 2 member price, 3 new-user price, as chosen by the init branches.
     */
    public int showTopType;
    public int initShowTopType;
    /**
     * Set to the first sku when there is no multi-sku property list, and patched by
     * initBySkuGoodsDetail when the ids match.
     */
    public SkuList currSelectedSku;
    public boolean hasMultiSku;
    public boolean skuHasInsurance;

    public int memberVipType;
    public int openCardType;

    public int expectedOpenCardType;
    // 记录选择的花呗分期
    public int selectedHuabeiNum;

    public InsuranceDataModel insuranceDataModel = new InsuranceDataModel();

    /**
     * Compares counts only. With no property columns, both maps are empty and this returns true.
     * Example: 2 columns with one picked gives 1 != 2, so false.
     */
    public boolean isAllPropertySelected() {
        return this.selectedMap.size() == this.propertyValueBtnMap.size();
    }

    public boolean isOnlyOneSku() {
        return this.uniqueSkuMap.size() == 1;
    }

    /**
     * Joins the names of unselected columns with "、" in column order, skipping columns whose name
     * is not a valid string. Example: columns 颜色 and 尺码, neither picked, gives "颜色、尺码". count
     * decides whether a separator is needed, so none leads the string.
     */
    public String findLackPropertyStr() {
        if (this.isAllPropertySelected()) {
            return "";
        }

        int count = 0;
        final StringBuilder sb = new StringBuilder();

        for (String key: this.propertyValueBtnMap.keySet()) {
            if (!this.selectedMap.containsKey(key)) {
                final String propertyName = this.nameValueMap.get(key);
                if (StringHelper.isValidString(propertyName)) {
                    count++;
                    if (count == 1) {
                        sb.append(propertyName);
                    } else {
                        sb.append("、").append(propertyName);
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * For each column, looks up the picked value id and then that id's text. Columns with no pick,
     * or a pick with no text, are skipped, so a partial selection yields only the picked values.
     */
    public String findSelectedPropertyStr() {
        int count = 0;
        final StringBuilder sb = new StringBuilder();

        for (String key: this.propertyValueBtnMap.keySet()) {
            final String selectedPropertyValueId = this.selectedMap.get(key);
            final String selectedPropertyValue = this.nameValueMap.get(selectedPropertyValueId);
            if (StringHelper.isValidString(selectedPropertyValue)) {
                count++;
                if (count == 1) {
                    sb.append(selectedPropertyValue);
                } else {
                    sb.append("、").append(selectedPropertyValue);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Lists every column name in insertion order with no validity filter, unlike the two methods
     * above.
     */
    public String findPropertyTitleStr() {
        int count = 0;
        final StringBuilder sb = new StringBuilder();

        for (String key: this.propertyValueBtnMap.keySet()) {
            count++;
            if (count == 1) {
                sb.append(this.nameValueMap.get(key));
            } else {
                sb.append("、").append(this.nameValueMap.get(key));
            }
        }

        return sb.toString();
    }

    /**
     * "已选：" plus the picked values once every column is chosen; otherwise "请选择：" plus the missing
     * column names.
     */
    public String findSelectedPropertyStrWithOther() {
        if (this.isAllPropertySelected()) {
            return "已选：" + this.findSelectedPropertyStr();
        }

        return "请选择：" + this.findLackPropertyStr();
    }

    /**
     * Same missing-names text as above but with no colon, and an empty string once the selection
     * is complete.
     */
    public String findLackPropertyStrWithOther() {
        if (this.isAllPropertySelected()) {
            return "";
        }

        return "请选择" + this.findLackPropertyStr();
    }

    /**
     * Returns the single sku only when uniqueSkuMap has exactly one entry; otherwise null.
     */
    public SkuList findOnlySku() {
        if (this.isOnlyOneSku()) {
            final Iterator<SkuList> iterator = this.uniqueSkuMap.values().iterator();
            if (iterator.hasNext()) {
                return iterator.next();
            }
        }
        return null;
    }

    /**
     * Empty string, not null, when the selection is incomplete or no sku is selected, so callers
     * can run it through isValidString.
     */
    public String findSelectedSkuId() {
        if (!this.isAllPropertySelected()) { // 未选择完整的属性列表
            return "";
        }

        final SkuList skuList = this.currSelectedSku;
        if (skuList == null) {
            return "";
        }

        return skuList.skuId;
    }

    public GoodsXiangouMap findSelectedXiangouMap() {
        final String skuId = this.findSelectedSkuId();
        if (StringHelper.isValidString(skuId)) {
            return this.xiangouMap.get(skuId);
        }

        return null;
    }

    /**
     * Only deposit goods (type 1) return anything. With a complete selection it returns the
     * selected sku's own deposit info. Before that, it builds one from goodsDetail.depositPreSale
     * so a goods-level deposit can still be shown. Otherwise it returns null.
     */
    public SkuList.DepositSkuInfo findSkuDepositInfo() {
        if (this.showTopType == 1) { // 定金
            if (this.isAllPropertySelected()) {
                return this.currSelectedSku != null ? this.currSelectedSku.depositSkuInfo : null;
            }

            if (this.goodsDetail != null && this.goodsDetail.depositPreSale != null) {
                final DepositPreSale sale = this.goodsDetail.depositPreSale;
                final SkuList.DepositSkuInfo depositInfo = new SkuList.DepositSkuInfo();
                depositInfo.depositPrice = sale.depositPrice;
                depositInfo.deductionPriceDesc4App = sale.deductionPriceDesc;
                depositInfo.totalDepositPrice4APP = sale.totalDepositPrice;
                depositInfo.handPriceNum = sale.handPriceNum;
                depositInfo.payStartTime = sale.payStartTime;
                return depositInfo;
            }
        }

        return null;
    }

    /**
     * resetBaseData runs first, so any price field the sku detail leaves unset shows its reset
     * value instead of the previous sku's value.
     */
    public void notifyBySkuGoodsDetail(SkuGoodsDetail skuGoodsDetail) {
        this.resetBaseData();
        this.skuGoodsDetail = skuGoodsDetail;
        this.initBySkuGoodsDetail();
    }

    /**
     * Once the fields are rewritten, the updated model is passed to
     * GoodsDetailNetManager.applySkuDataModel.
     */
    public void notifySkuGoodsDetailBySelectedSkuId(SkuGoodsDetail skuGoodsDetail) {
        this.notifyBySkuGoodsDetail(skuGoodsDetail);
        GoodsDetailNetManager.applySkuDataModel(this, null, null);
    }

    /**
     * forceReset true also clears the user's selection and insurance choices.
     */
    public void notifyByGoodsSkuData(GoodsSkuData goodsSkuData) {
        this.notifyByGoodsSkuData(goodsSkuData, true);
    }

    public void notifyByGoodsDetail(GoodsDetail goodsDetail) {
        this.notifyByGoodsDetail(goodsDetail, true);
    }

    /**
     * A blank id skips the restore step; the model is still rebuilt.
     */
    public void notifyGoodsDetailBySelectedSkuId(GoodsDetail goodsDetail, boolean forceReset, String selectedSkuId) {
        this.notifyByGoodsDetail(goodsDetail, forceReset);
        if (StringHelper.isBlank(selectedSkuId)) {
            return;
        }

        this.updateSelectMap(forceReset, selectedSkuId);
    }

    /**
     * There is no blank check here, so this relies on updateSelectMap doing nothing when the id is
     * not in uniqueSkuMap.
     */
    public void notifyGoodsSkuDataBySelectedSkuId(GoodsSkuData goodsSkuData, boolean forceReset, String selectedSkuId) {
        this.notifyByGoodsSkuData(goodsSkuData, forceReset);
        this.updateSelectMap(forceReset, selectedSkuId);
    }

    /**
     * The data is stored before reset and init, because every init step reads this.goodsSkuData
     * rather than a parameter.
     */
    public void notifyByGoodsSkuData(GoodsSkuData data, boolean forceReset) {
        this.goodsSkuData = data;
        this.reset(forceReset);
        this.initByGoodsSkuData();
    }

    /**
     * The data is stored first, because the init steps read this.goodsDetail; findSkuDepositInfo
     * also reads it later.
     */
    public void notifyByGoodsDetail(GoodsDetail data, boolean forceReset) {
        this.goodsDetail = data;
        this.reset(forceReset);
        this.initBySpringGoods();
    }

}
