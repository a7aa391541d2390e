/*
 * Creates one SkuBtnView per property value id and derives each button's state and the model's
 * current price and stock from the SkuDataModel's selections. initButtons builds the buttons and
 * then either refreshes them or first auto-selects obvious choices. postSkuChange handles a tap:
 * it toggles the selection, refreshes, tells skuUiHelper and posts a QuanotoMessage on the default
 * EventBus. refreshStatus must run after every change to selectedMap, because updateSelection
 * decides whether to select or deselect from the statuses that refreshStatus last set. Buttons
 * exist only between initButtons and clearButtons; lookups outside that window find nothing.
 */
package app.sku;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.sku.model.PropertyValues;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.widget.SkuBtnView;
import com.quanoto.sku.widget.SkuBtnView.Status;

import app.util.StringHelper;
import app.util2.ListUtils;
import app.util2.MapUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SkuButtonManager {
    /**
     * Insurance helper that is told about each SKU change and refreshed at the end of initButtons;
     * clearButtons also clears its item views.
     */
    public InsuranceItemManager skuUiHelper = new InsuranceItemManager();
    /**
     * Keyed by propertyValueId alone, so if the same value id appears under two properties, the
     * later button replaces the earlier one.
     */
    public Map<String, SkuBtnView> btnViewMap = new HashMap<String, SkuBtnView>();

    /**
     * Toggles one value of one property based on its button's current status. A selected button is
     * deselected, but only if it is the stored choice for that property. An unselected button
     * becomes the choice, replacing any other value of that property. Any other status, such as
     * NO_SECTION, matches no case and leaves selectedMap unchanged.
     */
    public final void updateSelection(SkuDataModel skuModel, String propertyNameId, String PropertyValueId) {
        if (null == skuModel) {
            return;
        }
        Map<String, List<PropertyValues>> propertyValueBtnMap = skuModel.propertyValueBtnMap;
        Map<String, String> selectedMap = skuModel.selectedMap;
        List<PropertyValues> propertyValueList = propertyValueBtnMap.get(propertyNameId);
        if (ListUtils.isEmptyCollection(propertyValueList)) {
            return;
        }
        for (int i = 0; i < propertyValueList.size(); i++) {
            PropertyValues propertyValue = propertyValueList.get(i);
            // A blank or invalid value id can never match, so the loop ends without changing
            // anything.
            if (null != propertyValue && StringHelper.isValidString(PropertyValueId)) {
                if (TextUtils.equals(PropertyValueId, propertyValue.propertyValueId)) {
                    SkuBtnView skuBtn = btnViewMap.get(PropertyValueId);
                    if (null == skuBtn) {
                        continue;
                    }

                    Status status = skuBtn.getStatus();
                    switch (status) {
                        case NO_STORE_SELECTED:
                        case HAS_STORE_SELECTED:
                            String selectedId = selectedMap.get(propertyNameId);
                            if (TextUtils.equals(selectedId, PropertyValueId)) {
                                selectedMap.remove(propertyNameId);
                            }
                            break;
                        case HAS_STORE_UNSELECTED:
                        case NO_STORE_UNSELECTED:
                            // put replaces the previous value, so each property keeps at most one
                            // selection. For example, {color: red} becomes {color: blue} after
                            // tapping an unselected blue button.
                            selectedMap.put(propertyNameId, PropertyValueId);
                            break;
                    }
                    // 我们需要只进行一次按钮更新 所以发现以后 直接退出循环 
                    return;
                }
            }
        }
    }

    /**
     * The order matters: the selection is updated first, then statuses and prices are recomputed,
     * and only then are the insurance helper and EventBus listeners told about the new state.
     */
    public void postSkuChange(SkuDataModel skuModel, String nameId, String valueId, int action, int type, int tabPosition) {
        if (null == skuModel) {
            return;
        }
        updateSelection(skuModel, nameId, valueId);
        refreshStatus(skuModel);
        skuUiHelper.onSkuChanged(skuModel);
        // Marks the model as initialised, so a later initButtons on the same model skips
        // auto-selection.
        skuModel.skuHasInit = true;
        QuanotoMessage msg = new QuanotoMessage();
        // Listeners receive the model in mObj and the caller's action, type and tab position in
        // mArg1 to mArg3.
        msg.mWhat = 110;
        msg.mObj = skuModel;
        msg.mArg1 = action;
        msg.mArg2 = type;
        msg.mArg3 = tabPosition;
        EventBus.getDefault().post(msg);
    }

    public SkuBtnView getBtnView(String valueId) {
        // Returns null for an unknown id, the same result a plain get would give.
        if (btnViewMap.containsKey(valueId)) {
            return btnViewMap.get(valueId);
        } else {
            return null;
        }
    }

    public void initButtons(Context context, SkuDataModel skuModel) {
        if (null == skuModel) {
            return;
        }
        Map<String, List<PropertyValues>> propertyValueBtnMap = skuModel.propertyValueBtnMap;
        // Creates a button for every non-null value of every property, and each new button starts
        // as HAS_STORE_UNSELECTED.
        for (Entry<String, List<PropertyValues>> entry : propertyValueBtnMap.entrySet()) {
            List<PropertyValues> valueList = entry.getValue();
            if (ListUtils.isEmptyCollection(valueList)) {
                continue;
            }

            for (int i = 0; i < valueList.size(); i++) {
                PropertyValues propertyValue = valueList.get(i);
                if (null == propertyValue) {
                    continue;
                }

                createBtnView(context, propertyValue);
            }
        }

        // There are three cases: existing selections are kept and only refreshed; a first
        // initialisation tries auto-selection; an already initialised model with no selections is
        // only refreshed.
        if (!MapUtils.isEmptyMap(skuModel.selectedMap)) {
            // 当之前已经选择了一些SKU属性的情况下,刷新一下状态就行
            refreshStatus(skuModel);
        } else if (!skuModel.skuHasInit) {
            // SKU模型第一次初始化,判断是否只有一个SKU,如果只有一个SKU需要尝试着自动给他选中
            // 尝试性的自动选择SKU属性,这种简单的SKU应该全部选中
            for (Entry<String, List<PropertyValues>> entry : propertyValueBtnMap.entrySet()) {
                List<PropertyValues> valueList = entry.getValue();
                if (ListUtils.isEmptyCollection(valueList)) {
                    continue;
                }
                // A property with exactly one value is selected automatically.
                if (valueList.size() == 1) {
                    PropertyValues propertyValue = valueList.get(0);
                    if (null == propertyValue) {
                        continue;
                    }
                    updateSelection(skuModel, entry.getKey(), propertyValue.propertyValueId);
                }
            }
            // Statuses must reflect the single-value selections above before the stock check below
            // counts unselected buttons.
            refreshStatus(skuModel);
            for (Entry<String, List<PropertyValues>> entry : propertyValueBtnMap.entrySet()) {
                List<PropertyValues> valueList = entry.getValue();
                if (ListUtils.isEmptyCollection(valueList)) {
                    continue;
                }
                // Only HAS_STORE_UNSELECTED buttons are counted, so an already selected value
                // shows as HAS_STORE_SELECTED and is never passed to updateSelection again, which
                // would toggle it off. For example, if sizes S, M and L are present and only M is
                // unselected with stock, M is selected.
                int storeCount = 0;
                int index = 0;
                for (int i = 0; i < valueList.size(); i++) {
                    PropertyValues propertyValue = valueList.get(i);
                    if (null == propertyValue) {
                        continue;
                    }
                    SkuBtnView skuBtn = btnViewMap.get(propertyValue.propertyValueId);
                    if (null == skuBtn) {
                        continue;
                    }
                    if (skuBtn.getStatus() == Status.HAS_STORE_UNSELECTED) {
                        storeCount += 1;
                        index = i;
                    }
                }
                if (storeCount == 1) {
                    //  只有一个SKU 有货 自动选中
                    PropertyValues propertyValue = valueList.get(index);
                    if (null == propertyValue) {
                        continue;
                    }
                    updateSelection(skuModel, entry.getKey(), propertyValue.propertyValueId);
                }
            }
            // Recomputes statuses and price after the stock-based selections.
            refreshStatus(skuModel);
        } else {
            // 当SKU前面已经初始化过,SKU模型已经更新后,刷新一下状态就行
            refreshStatus(skuModel);
        }
        // Reached on every path where skuModel is non-null.
        skuUiHelper.refreshInsuranceForSku(context, skuModel);
    }

    /**
     * The label is the value text, followed by a space and the note when the note is valid, then
     * cut with truncateToWidth at 18 * 2. The caller must pass a non-null value. An existing
     * button with the same id is replaced in btnViewMap.
     */
    public final void createBtnView(Context context, PropertyValues propertyValue) {
        SkuBtnView btn = new SkuBtnView(context);
        btn.setStatus(Status.HAS_STORE_UNSELECTED);
        String note = propertyValue.note;
        if (StringHelper.isValidString(note)) {
            note = " " + note;
        } else {
            note = "";
        }
        btn.setText(StringHelper.truncateToWidth(propertyValue.propertyValue + note, 18 * 2));
        btnViewMap.put(propertyValue.propertyValueId, btn);
    }

    public void clearButtons() {
        btnViewMap.clear();
        skuUiHelper.clearItemViews();
    }

    /**
     * Works in three passes: it sets the availability of every button, marks the selected buttons,
     * then writes the current price and stock into the model.
     */
    public void refreshStatus(SkuDataModel skuModel) {
        if (null == skuModel) {
            return;
        }
        Map<String, List<PropertyValues>> propertyValueBtnMap = skuModel.propertyValueBtnMap;
        List<PropertyValues> propertyValueBtnList = skuModel.propertyValueBtnList;
        Map<String, String> selectedMap = skuModel.selectedMap;
        Map<String, SkuList> uniqueSkuMap = skuModel.uniqueSkuMap;

        // 先找到所有为选中状态可选的按钮
        Map<String, String> map = new HashMap<String, String>(propertyValueBtnMap.size());
        for (int i = 0; i < propertyValueBtnList.size(); i++) {
            PropertyValues propertyValue = propertyValueBtnList.get(i);
            if (null == propertyValue) {
                continue;
            }

            map.clear();
            map.putAll(selectedMap);
            map.put(propertyValue.propertyNameId, propertyValue.propertyValueId);

            // The order of the list does not matter because matching uses containsAll.
            List<String> list = new ArrayList<String>();
            list.addAll(map.values());
            int actualStore = 0;
            boolean hasStore = false;
            // Adds up the stock of every SKU whose id list contains all the ids in the trial
            // selection. For example, with {color: red} selected and M under test, the list is
            // [red, M], and SKUs containing both contribute their actualStore.
            for (Entry<String, SkuList> entry : uniqueSkuMap.entrySet()) {
                SkuList sku = entry.getValue();
                if (null == sku) {
                    continue;
                }
                if (null == sku.skuPropertyValueIdList) {
                    continue;
                }

                if (sku.skuPropertyValueIdList.containsAll(list)) {
                    actualStore += sku.actualStore;
                    hasStore = true;
                }
            }
            SkuBtnView skuBtnView = btnViewMap.get(propertyValue.propertyValueId);
            if (null != skuBtnView) {
                // Positive stock gives HAS_STORE_UNSELECTED. Matching SKUs whose stock sums to
                // zero give NO_STORE_UNSELECTED. No matching SKU gives NO_SECTION.
                if (actualStore > 0) {
                    skuBtnView.setStatus(Status.HAS_STORE_UNSELECTED);
                } else if (hasStore && actualStore == 0) {
                    skuBtnView.setStatus(Status.NO_STORE_UNSELECTED);
                }else{
                    skuBtnView.setStatus(Status.NO_SECTION);
                }
            }
        }

        // 根据选中 更新按钮的状态
        for (Entry<String, String> entry : selectedMap.entrySet()) {
            String nameId = entry.getKey();
            String valueId = entry.getValue();
            if (StringHelper.isBlank(valueId)) {
                continue;
            }
            List<PropertyValues> propertyValueList = propertyValueBtnMap.get(nameId);
            if (ListUtils.isEmptyCollection(propertyValueList)) {
                continue;
            }
            for (int i = 0; i < propertyValueList.size(); i++) {
                PropertyValues propertyValue = propertyValueList.get(i);
                if (null == propertyValue) {
                    continue;
                }
                if (TextUtils.equals(valueId, propertyValue.propertyValueId)) {
                    // 找到了 已经选择的属性值,作相应的按钮状态更新
                    SkuBtnView skuBtn = btnViewMap.get(valueId);
                    if (null == skuBtn) {
                        continue;
                    }
                    if (skuBtn.getStatus() == Status.HAS_STORE_UNSELECTED) {
                        skuBtn.setStatus(Status.HAS_STORE_SELECTED);
                    } else if (skuBtn.getStatus() == Status.NO_STORE_UNSELECTED) {
                        skuBtn.setStatus(Status.NO_STORE_SELECTED);
                    }
                    // 因为每种属性只允许有一个被选中,所以在这里就可以跳出循环了
                    break;
                }
            }
        }

        // 刷新主体价格
        List<String> valueIds = new ArrayList<String>();
        valueIds.addAll(selectedMap.values());
        int actualStore = 0;
        boolean hasSelectSto = false;
        // Each result starts from the model's init* values, which are kept when no SKU supplies
        // its own.
        float currPrice = skuModel.initCurrPrice;
        int showTopType = skuModel.initShowTopType;
        String currStringPrice = skuModel.initStringPrice;
        String currPricePrefix = skuModel.initPricePrefix;
        String currPriceSuffix = skuModel.initPriceSuffix;
        int storeStatus = skuModel.initStoreStatus;
        SkuList currSelectedSku = null;
        for (Entry<String, SkuList> entry : uniqueSkuMap.entrySet()) {
            SkuList sku = entry.getValue();
            if (null == sku) {
                continue;
            }
            if (null == sku.skuPropertyValueIdList) {
                continue;
            }

            // When selectedMap is empty, valueIds is empty and containsAll is true for every SKU,
            // so the stock becomes the sum over all SKUs.
            if (sku.skuPropertyValueIdList.containsAll(valueIds)) {
                actualStore += sku.actualStore;
                // Until every property is selected, matches only add stock. Once every property is
                // selected, the first matching SKU supplies price, prefix and store status, and
                // the loop stops there.
                if (!skuModel.isAllPropertySelected()) {
                    hasSelectSto = true;
                } else {
                    hasSelectSto = true;
                    currPrice = sku.actualCurrentPrice;
                    currPriceSuffix = null;
                    // showTopType is 1 for a deposit SKU, 3 for a new-user prefix, 2 for a member
                    // price tag and 0 otherwise. The checks run in that order, so a deposit takes
                    // precedence.
                    if (sku.depositSkuInfo != null) {
                        showTopType = 1;
                    } else if (StringHelper.isNotEmpty(sku.newUserPricePrefix)) {
                        showTopType = 3;
                        currPricePrefix = sku.newUserPricePrefix;
                    } else if (sku.showMemberPriceTag) {
                        showTopType = 2;
                        if (!TextUtils.isEmpty(sku.priceTag)) {
                            currPricePrefix = sku.priceTag;
                        }
                    } else {
                        showTopType = 0;
                        currPricePrefix = null;
                    }

                    currStringPrice = sku.stringPrice4App;
                    currSelectedSku = sku;
                    storeStatus = sku.storeStatus;
                    break;
                }
            }
        }

        // When no SKU matched the selection, the stock falls back to initCurrStore.
        if (!hasSelectSto) {
            actualStore = skuModel.initCurrStore;
        }

        skuModel.currPrice = currPrice;
        skuModel.showTopType = showTopType;
        skuModel.currStringPrice = currStringPrice;
        skuModel.currPricePrefix = currPricePrefix;
        skuModel.currPriceSuffix = currPriceSuffix;
        skuModel.currSelectedSku = currSelectedSku;
        skuModel.currStore = actualStore;
        skuModel.storeStatus = storeStatus;
    }

}
