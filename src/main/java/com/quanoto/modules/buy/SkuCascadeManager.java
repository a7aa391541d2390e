package com.quanoto.modules.buy;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.modules.buy.model.SkuPropertyValue;
import com.quanoto.modules.sku.model.GoodsPropertyList;
import com.quanoto.modules.sku.model.PropertyValues;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.sku.model.GoodsXiangouMap;
import com.quanoto.spring.model.goods.SpringGoods;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The buy layer's sku cascade: the goods' properties and their values, the values chosen so far
 * (property name -> value id), and what follows from them: the skus that still match, their stock,
 * the one sku once every property is chosen (its price and purchase limit), which values can still
 * be combined, and the texts the layer shows.
 */
public class SkuCascadeManager {

    /** Told after each change of the selection, to redraw. */
    public interface SkuUiListener {
        void selectSkuUpdateUi();
    }

    public final SpringGoods mSpringGoods;
    public final boolean isTimeSale;
    public final List<GoodsPropertyList> propertyList = new ArrayList<>();
    public final List<String> propertyKeys = new ArrayList<>();
    public final Map<String, List<SkuPropertyValue>> propertyMap = new LinkedHashMap<>();
    public final List<SkuPropertyValue> propertyValues = new ArrayList<>();
    public final List<SkuPropertyValue> allPropertyValues = propertyValues;
    public final List<String> requiredProperties = new ArrayList<>();
    public final Map<String, String> mSelectedPropertyValueIdMap = new LinkedHashMap<>();
    public String propertyTitle;
    /** The stock of the skus that match the selection: the chosen sku's once all are chosen. */
    public long stock;
    public long currentStock;
    public SkuList selectedSku;
    public SkuList currentSku;
    public String selectedSkuId = "";
    public String skuDesc = "";
    public String selectedPropertyText;
    public String selectedSkuText = "";
    public String selectedDesc;
    public String activityMsg;
    public float unitPrice;
    public float totalPrice;
    public GoodsXiangouMap xiangouMap;
    /** Set when the user changed a value; the layer reads and clears it. */
    public boolean skuChanged;
    public boolean shouldRefresh;

    public SkuCascadeManager(Context context, SpringGoods springGoods, boolean isTimeSale) {
        mSpringGoods = springGoods;
        this.isTimeSale = isTimeSale;
        if (springGoods.getSkuGoodsPropertyList() != null) {
            propertyList.addAll(springGoods.getSkuGoodsPropertyList());
        }
        for (GoodsPropertyList property : propertyList) {
            List<SkuPropertyValue> values = new ArrayList<>();
            if (property.propertyValues != null) {
                for (PropertyValues value : property.propertyValues) {
                    values.add(new SkuPropertyValue(context, property, value));
                }
            }
            propertyKeys.add(property.propertyNameCn);
            propertyMap.put(property.propertyNameCn, values);
            propertyValues.addAll(values);
            if (!values.isEmpty()) {
                requiredProperties.add(property.propertyNameCn);
            }
        }
        propertyTitle = TextUtils.join(" ", propertyKeys);
        refreshSelection();
    }

    public boolean isAllPropertySelected() {
        return mSelectedPropertyValueIdMap.size() >= requiredProperties.size();
    }

    private List<SkuList> skus() {
        return mSpringGoods.getSkuList() != null ? mSpringGoods.getSkuList() : new ArrayList<SkuList>();
    }

    private long storeOf(SkuList sku) {
        return isTimeSale ? sku.maturityStore : sku.actualStore;
    }

    /** Whether the sku holds every chosen value, leaving out the property named skip. */
    private boolean matches(SkuList sku, String skip) {
        for (Map.Entry<String, String> chosen : mSelectedPropertyValueIdMap.entrySet()) {
            if (!chosen.getKey().equals(skip)
                    && (sku.skuPropertyValueIdList == null || !sku.skuPropertyValueIdList.contains(chosen.getValue()))) {
                return false;
            }
        }
        return true;
    }

    /** Works out everything that follows from the chosen values. */
    public void refreshSelection() {
        List<SkuList> matching = new ArrayList<>();
        long matchingStock = 0;
        for (SkuList sku : skus()) {
            if (matches(sku, null)) {
                matching.add(sku);
                matchingStock += storeOf(sku);
            }
        }
        selectedSku = isAllPropertySelected() && !matching.isEmpty() ? matching.get(0) : null;
        currentSku = selectedSku;
        selectedSkuId = selectedSku != null ? selectedSku.skuId : "";
        skuDesc = selectedSkuId;
        currentStock = selectedSku != null ? storeOf(selectedSku) : matchingStock;
        stock = currentStock;
        unitPrice = selectedSku != null ? selectedSku.actualCurrentPrice : mSpringGoods.getCurrentPrice();
        totalPrice = unitPrice;
        xiangouMap = selectedSku != null && mSpringGoods.getXiangouMap() != null
                ? mSpringGoods.getXiangouMap().get(selectedSku.skuId) : null;
        activityMsg = selectedSku != null && selectedSku.promotionTags != null
                ? TextUtils.join(" ", selectedSku.promotionTags) : null;

        List<String> chosenValues = new ArrayList<>();
        for (String key : propertyKeys) {
            String valueId = mSelectedPropertyValueIdMap.get(key);
            for (SkuPropertyValue value : propertyMap.get(key)) {
                if (value.valueId != null && value.valueId.equals(valueId)) {
                    chosenValues.add(value.mValue);
                }
            }
        }
        if (isAllPropertySelected()) {
            selectedSkuText = TextUtils.join(" ", chosenValues);
            selectedPropertyText = selectedSkuText;
            selectedDesc = "已选：" + selectedSkuText;
        } else {
            selectedSkuText = "";
            selectedPropertyText = mSelectedPropertyValueIdMap.isEmpty() ? "请选择" : getSelectionHint();
            selectedDesc = getSelectionHint();
        }

        // a value can be chosen when some sku holds it together with the other properties' choices
        for (SkuPropertyValue value : propertyValues) {
            boolean combinable = false;
            for (SkuList sku : skus()) {
                if (sku.skuPropertyValueIdList != null && sku.skuPropertyValueIdList.contains(value.valueId)
                        && matches(sku, value.mName)) {
                    combinable = true;
                    break;
                }
            }
            value.setSelectable(combinable);
        }
    }

    /** "请选择" followed by the properties still to choose. */
    public String getSelectionHint() {
        StringBuilder hint = new StringBuilder("请选择");
        for (String key : requiredProperties) {
            if (!mSelectedPropertyValueIdMap.containsKey(key)) {
                hint.append(' ').append(key);
            }
        }
        return hint.toString();
    }

    public String formatStock(long stock) {
        return "库存" + stock + "件";
    }

    public String getStockDesc(long stock) {
        return formatStock(stock);
    }

    /** Takes the value into the selection in place of its property's other values. */
    public void selectValue(SkuPropertyValue value) {
        for (SkuPropertyValue other : propertyMap.get(value.mName)) {
            if (other != value && other.checked) {
                other.setChecked(false);
            }
        }
        value.setChecked(true);
    }

    /** A value the user tapped: the property's other values let go of their press. */
    public void selectPropertyValue(SkuPropertyValue value) {
        for (SkuPropertyValue other : propertyMap.get(value.mName)) {
            if (other != value && other.selected) {
                other.setPressed(false);
            }
        }
        selectValue(value);
        skuChanged = true;
    }

    public void bindView(SkuUiListener view) {
        attachView(view);
    }

    /** Works the selection out again and has the view redraw. */
    public void attachView(SkuUiListener view) {
        refreshSelection();
        view.selectSkuUpdateUi();
    }
}
