/*
 * Holds one goods' insurance state for the SKU layer: the groups on offer, the value picked in
 * each group, and each group's value flagged with type 1. setUpInsuranceList or
 * initBaseByGoodsDetail fills insuranceList. findSelectedInsuranceValueList looks up
 * selectedInsuranceMap by group type to turn picks into value objects, and
 * findSelectedInsuranceIntegerList reduces those to ids.
 */
package com.quanoto.sku.datamodel;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.sku.model.GoodsDetailInsurance;
import com.quanoto.modules.sku.model.GoodsDetailInsurance.GoodsDetailInsuranceValue;

import app.util2.ListUtils;
import app.util2.MapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InsuranceDataModel implements Serializable {

    private static final long serialVersionUID = 3821115273169545238L;

    public boolean certainSku;
    public boolean insuranceHasInit;
    public long goodsId;
    public List<GoodsDetailInsurance> insuranceList = new ArrayList<>();
    public Map<Integer, Integer> selectedInsuranceMap = new LinkedHashMap<>();
    /**
     * Maps a group's type to the id of its first value with type 1. Each setUpInsuranceList call
     * rebuilds it.
     */
    public Map<Integer, Integer> presentInsuranceMap = new LinkedHashMap<>();

    /**
     * Returns null instead of an empty list when nothing resolves, so callers must null-check the
     * result.
     */
    public List<Integer> findSelectedInsuranceIntegerList() {
        List<GoodsDetailInsuranceValue> list = findSelectedInsuranceValueList();
        if (ListUtils.isEmptyCollection(list)) {
            return null;
        }
        List<Integer> insuranceIdList = new ArrayList<>();
        for (GoodsDetailInsuranceValue insuranceValue : list) {
            if (insuranceValue == null) {
                continue;
            }
            insuranceIdList.add(insuranceValue.id);
        }
        return insuranceIdList;
    }

    /**
     * Results follow insuranceList order, group by group. Returns null when either the list or the
     * selection map is empty.
     */
    public List<GoodsDetailInsuranceValue> findSelectedInsuranceValueList() {
        if (ListUtils.isEmptyCollection(insuranceList) || MapUtils.isEmpty(selectedInsuranceMap)) {
            return null;
        }
        List<GoodsDetailInsuranceValue> valueList = new ArrayList<>();
        for (GoodsDetailInsurance insurance : insuranceList) {
            if (insurance == null || ListUtils.isEmptyCollection(insurance.valueList)) {
                continue;
            }
            // A group with no entry falls back to id 0. Example: with map {1: 11} and groups of
            // type 1 and 2, the type-1 value with id 11 is collected, and group 2 is searched for
            // id 0.
            int selectedValueId = selectedInsuranceMap.get(insurance.type) != null ? selectedInsuranceMap.get(insurance.type) : 0;
            for (GoodsDetailInsuranceValue value : insurance.valueList) {
                if (value == null || value.id != selectedValueId) {
                    continue;
                }
                valueList.add(value);
            }
        }
        return valueList;
    }

    public void initBaseByGoodsDetail(GoodsDetail detail) {
        if (detail == null) {
            return;
        }
        goodsId = detail.goodsId;
        // Appends without clearing, so call reset first or the groups appear twice.
        if (ListUtils.isNotEmpty(detail.insuranceList)) {
            insuranceList.addAll(detail.insuranceList);
        }
    }

    public void reset(boolean resetSelectedMap) {
        certainSku = false;
        insuranceList.clear();
        goodsId = 0L;
        // With false, earlier picks survive into the next goods. presentInsuranceMap is never
        // touched here.
        if (resetSelectedMap) {
            selectedInsuranceMap.clear();
        }
    }

    public void setUpInsuranceList(boolean certainSku, List<GoodsDetailInsurance> insuranceList) {
        this.certainSku = certainSku;
        this.insuranceList.clear();
        presentInsuranceMap.clear();
        // Null or empty input returns here after clearing, which leaves both collections empty
        // while certainSku is still updated.
        if (!ListUtils.isNotEmpty(insuranceList)) {
            return;
        }
        this.insuranceList.addAll(insuranceList);
        for (GoodsDetailInsurance insurance : insuranceList) {
            if (insurance == null || ListUtils.isEmptyCollection(insurance.valueList)) {
                continue;
            }
            for (GoodsDetailInsuranceValue value : insurance.valueList) {
                if (value == null) {
                    continue;
                }
                // 每类保障只记录第一个type为1的选项
                if (value.type == 1) {
                    presentInsuranceMap.put(insurance.type, value.id);
                    break;
                }
            }
        }
    }

    /**
     * The optional wording is returned only when justOptional and certainSku are both true.
     */
    public String findLackInsuranceStr(boolean justOptional) {
        String defaultHint = "服务保障";
        if (!justOptional) {
            return defaultHint;
        }
        if (certainSku) {
            return "可选服务保障";
        }
        return defaultHint;
    }
}
