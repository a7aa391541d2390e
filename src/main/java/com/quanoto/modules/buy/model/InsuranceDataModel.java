package com.quanoto.modules.buy.model;

import com.quanoto.R;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;

import app.util.StringHelper;

import app.util2.ListUtils;
import app.util2.MapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Insurance options for one goods item: the groups offered, the chosen value id per insurance
 * type, and the gifted value per type.
 */
public class InsuranceDataModel implements Serializable {
    private static final long serialVersionUID = 3821115273169545238L;
    private long mGoodsId;
    private List<GoodsDetailInsurance> mInsuranceList = new ArrayList();
    private boolean mInsuranceHasInit;
    private boolean mIsCertainSku;
    /**
     * Both maps are keyed by insurance type with a value id as value; LinkedHashMap keeps
     * insertion order.
     */
    private Map<Integer, Integer> mPresentInsuranceMap = new LinkedHashMap();
    private Map<Integer, Integer> mSelectedInsuranceMap = new LinkedHashMap();

    public String getLackInsuranceStr(boolean useSkuHint) {
        // The SKU-specific text is used only when the caller asks for it and a definite SKU is
        // set.
        return (!useSkuHint || !this.mIsCertainSku) ? StringHelper.getStringRes(R.string.xr) : StringHelper.getStringRes(R.string.xq);
    }

    public List<Integer> getSelectedInsuranceIntegerList() {
        List<GoodsDetailInsurance.GoodsDetailInsuranceValue> selectedInsuranceValueList = getSelectedInsuranceValueList();
        if (ListUtils.isEmptyCollection(selectedInsuranceValueList)) {
            // Returns null rather than an empty list when nothing is selected; null values are
            // skipped.
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (GoodsDetailInsurance.GoodsDetailInsuranceValue value : selectedInsuranceValueList) {
            if (value != null) {
                arrayList.add(Integer.valueOf(value.id));
            }
        }
        return arrayList;
    }

    /**
     * Walks groups in list order and collects each value whose id equals the id chosen for its
     * group's type. A type absent from the map falls back to id 0, so only values with id 0 can
     * match it.
     */
    public List<GoodsDetailInsurance.GoodsDetailInsuranceValue> getSelectedInsuranceValueList() {
        if (ListUtils.isEmptyCollection(this.mInsuranceList) || MapUtils.isEmptyMap(this.mSelectedInsuranceMap)) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (GoodsDetailInsurance insurance : this.mInsuranceList) {
            if (insurance != null && !ListUtils.isEmptyCollection(insurance.valueList)) {
                int selectedId = 0;
                if (this.mSelectedInsuranceMap.get(Integer.valueOf(insurance.type)) != null) {
                    selectedId = this.mSelectedInsuranceMap.get(Integer.valueOf(insurance.type)).intValue();
                }
                for (GoodsDetailInsurance.GoodsDetailInsuranceValue value : insurance.valueList) {
                    if (value != null && value.id == selectedId) {
                        arrayList.add(value);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * The present-insurance map and the init flag survive a reset; the selection is cleared only
     * on request.
     */
    public void reset(boolean clearSelected) {
        this.mIsCertainSku = false;
        this.mInsuranceList.clear();
        this.mGoodsId = 0;
        if (clearSelected) {
            this.mSelectedInsuranceMap.clear();
        }
    }

    public void setInsuranceList(boolean isCertainSku, List<GoodsDetailInsurance> list) {
        this.mIsCertainSku = isCertainSku;
        this.mInsuranceList.clear();
        this.mPresentInsuranceMap.clear();
        if (ListUtils.isNotEmpty(list)) {
            this.mInsuranceList.addAll(list);
            for (GoodsDetailInsurance insurance : list) {
                if (insurance != null && !ListUtils.isEmptyCollection(insurance.valueList)) {
                    Iterator<GoodsDetailInsurance.GoodsDetailInsuranceValue> it = insurance.valueList.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            GoodsDetailInsurance.GoodsDetailInsuranceValue value = it.next();
                            if (value != null && value.type == 1) {
                                // Only the first type-1 value of a group is recorded. If two
                                // groups share a type, the later group's entry wins.
                                this.mPresentInsuranceMap.put(insurance.type, value.id);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }

    public void setSelectedInsuranceMap(long goodsId, boolean clearSelected, Map<Integer, Integer> map) {
        // reset zeroes the goods id, so it must run before the id is stored. With clearSelected
        // false, the new map merges into the kept selection and overwrites matching types.
        reset(clearSelected);
        this.mGoodsId = goodsId;
        if (!MapUtils.isEmptyMap(map)) {
            this.mSelectedInsuranceMap.putAll(map);
        }
    }

    public long getGoodsId() {
        return this.mGoodsId;
    }

    /**
     * The getters return the live collections, so a caller's changes alter this model.
     */
    public List<GoodsDetailInsurance> getInsuranceList() {
        return this.mInsuranceList;
    }

    public Map<Integer, Integer> getPresentInsuranceMap() {
        return this.mPresentInsuranceMap;
    }

    public Map<Integer, Integer> getSelectedInsuranceMap() {
        return this.mSelectedInsuranceMap;
    }

    public boolean isCertainSku() {
        return this.mIsCertainSku;
    }

    public boolean isInsuranceHasInit() {
        return this.mInsuranceHasInit;
    }

    public void setInsuranceHasInit(boolean insuranceHasInit) {
        this.mInsuranceHasInit = insuranceHasInit;
    }
}
