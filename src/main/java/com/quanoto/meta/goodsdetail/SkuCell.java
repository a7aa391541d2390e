/*
 * Describes one SKU: its id, price, stock count, tax rate, and the property value ids and texts
 * that pick it out. The ids arrive as a ready-made list. The texts are extracted by
 * setmPropertyValue from a JSONArray of objects.
 */
package com.quanoto.meta.goodsdetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SkuCell implements Serializable {

    private List<String> propertyValueIds;

    private List<String> propertyValue;

    /**
     * The price is a nullable Double, unlike taxRate and actualStore, which are primitives that
     * default to 0.
     */
    private Double actualCurrentPrice;

    private String skuId;

    private long actualStore;

    private double taxRate;

    public Double getmActualCurrentPrice() {
        return actualCurrentPrice;
    }

    public long getmActualStore() {
        return actualStore;
    }

    public List<String> getmPropertyValue() {
        return propertyValue;
    }

    public List<String> getmPropertyValueIds() {
        return propertyValueIds;
    }

    public String getmSkuId() {
        return skuId;
    }

    public double getmTaxRate() {
        return taxRate;
    }

    public void setmActualCurrentPrice(Double actualCurrentPrice) {
        this.actualCurrentPrice = actualCurrentPrice;
    }

    public void setmActualStore(long actualStore) {
        this.actualStore = actualStore;
    }

    /**
     * Builds a new list from each element's "propertyValue" string, in array order. On a
     * JSONException, such as an element that is not an object or lacks the key, the trace is
     * printed and the values read so far are still assigned. For example, three elements where the
     * second lacks the key give a one-item list. The local list is named propertyValueIds but
     * holds value texts.
     */
    public void setmPropertyValue(JSONArray jsonArray) {
        List<String> propertyValueIds = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                propertyValueIds.add(jsonArray.getJSONObject(i).getString("propertyValue"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.propertyValue = propertyValueIds;
    }

    public void setmPropertyValueIds(List<String> propertyValueIds) {
        this.propertyValueIds = propertyValueIds;
    }

    public void setmSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setmTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }
}
