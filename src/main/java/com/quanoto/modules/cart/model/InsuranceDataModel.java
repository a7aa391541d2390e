/*
 * Tracks insurance options for one goods item: the groups offered, the chosen value id for each
 * insurance type, and a gift value id for each type. setInsuranceList loads the offered groups and
 * rebuilds the gift map from them. setSelectedInsuranceMap resets state, records the goods id and
 * merges in the chosen ids. getSelectedInsuranceValueList then matches those chosen ids against
 * the loaded groups and returns the selected values.
 */
package com.quanoto.modules.cart.model;

import com.quanoto.modules.sku.model.GoodsDetailInsurance;

import app.util2.ListUtils;
import app.util2.MapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InsuranceDataModel implements Serializable {

    private static final long serialVersionUID = 3821115273169545238L;

    private List<CartInsuranceUltronModel> mInsuranceList = new ArrayList<>();
    private long mGoodsId;
    private boolean mIsCertainSku;
    private boolean mInsuranceHasInit;

    /**
     * Maps insurance type to selected value id; the LinkedHashMap keeps insertion order.
     */
    private Map<Integer, Integer> mSelectedInsuranceMap = new LinkedHashMap<>();
    /**
     * Maps insurance type to the id of the first value whose own type is 1, and is rebuilt on
     * every setInsuranceList call.
     */
    private Map<Integer, Integer> mPresentInsuranceMap = new LinkedHashMap<>();

    public List<GoodsDetailInsurance.GoodsDetailInsuranceValue> getSelectedInsuranceValueList() {

        // Returns null, not an empty list, when no groups are loaded or nothing is selected.
        if (ListUtils.isEmptyCollection(mInsuranceList) || MapUtils.isEmptyMap(mSelectedInsuranceMap)) {
            return null;
        }
        List<GoodsDetailInsurance.GoodsDetailInsuranceValue> selectedList = new ArrayList<>();
        for (GoodsDetailInsurance insurance : mInsuranceList) {
            if (insurance == null || ListUtils.isEmptyCollection(insurance.valueList)) {
                continue;
            }
            // Types missing from the map fall back to id 0. Example: with map {2→5}, a type-2
            // group with value ids 4 and 5 yields the id-5 value, while a type-3 group matches
            // only a value whose id is 0.
            int selectedInsuranceId = mSelectedInsuranceMap.get(insurance.type) != null ? mSelectedInsuranceMap.get(insurance.type) : 0;
            for (GoodsDetailInsurance.GoodsDetailInsuranceValue insuranceValue : insurance.valueList) {
                // Every value with a matching id is added, so duplicate ids within valueList are
                // returned more than once.
                if (insuranceValue != null && insuranceValue.id == selectedInsuranceId) {
                    selectedList.add(insuranceValue);
                }
            }
        }
        return selectedList;
    }

    /**
     * Clears the offered groups, the goods id and the certain-sku flag. The selection map is
     * cleared only when isResetInsuranceId is true; the gift map and the init flag are left as
     * they are.
     */
    public void reset(boolean isResetInsuranceId) {
        mIsCertainSku = false;
        mInsuranceList.clear();
        mGoodsId = 0;
        if (isResetInsuranceId) {
            mSelectedInsuranceMap.clear();
        }
    }

    public void setInsuranceList(boolean isCertainSku, List<CartInsuranceUltronModel> insuranceList) {
        this.mIsCertainSku = isCertainSku;
        // Both collections are replaced, not merged, so a null or empty list leaves no groups and
        // no gifts.
        this.mInsuranceList.clear();
        this.mPresentInsuranceMap.clear();
        if (ListUtils.isNotEmpty(insuranceList)) {
            this.mInsuranceList.addAll(insuranceList);
            // 赠险
            for (CartInsuranceUltronModel insurance : insuranceList) {
                if (insurance != null && !ListUtils.isEmptyCollection(insurance.valueList)) {
                    for (GoodsDetailInsurance.GoodsDetailInsuranceValue insuranceValue : insurance.valueList) {
                        if (insuranceValue != null && insuranceValue.type == 1) {
                            this.mPresentInsuranceMap.put(insurance.type, insuranceValue.id);
                            // Only the first type-1 value in each group is recorded, and a later
                            // group of the same type overwrites the earlier entry.
                            break;
                        }
                    }
                }
            }
        }
    }

    public void setSelectedInsuranceMap(long goodsId, boolean isReset, Map<Integer, Integer> insuranceMap) {
        // reset runs first, so this call also empties the offered group list, and setInsuranceList
        // must be called again to restore it. With isReset false, the new ids are merged over
        // existing selections, and an id for a repeated type replaces the old one.
        reset(isReset);
        this.mGoodsId = goodsId;
        if (!MapUtils.isEmptyMap(insuranceMap)) {
            this.mSelectedInsuranceMap.putAll(insuranceMap);
        }
    }

    public long getGoodsId() {
        return mGoodsId;
    }

    public List<CartInsuranceUltronModel> getInsuranceList() {
        // Returns the internal list itself, so changes made by callers act on this model's state.
        return mInsuranceList;
    }

    public Map<Integer, Integer> getPresentInsuranceMap() {
        return mPresentInsuranceMap;
    }

    public Map<Integer, Integer> getSelectedInsuranceMap() {
        return mSelectedInsuranceMap;
    }

    public boolean isCertainSku() {
        return mIsCertainSku;
    }

    /**
     * Changes only through setInsuranceHasInit; reset does not clear it.
     */
    public boolean isInsuranceHasInit() {
        return mInsuranceHasInit;
    }

    public void setInsuranceHasInit(boolean insuranceHasInit) {
        mInsuranceHasInit = insuranceHasInit;
    }
}
