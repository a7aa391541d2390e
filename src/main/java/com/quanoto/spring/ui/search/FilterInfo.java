/*
 * Holds one selected filter, its type and chosen fields, and turns price fields into the JSON
 * ranges that the category search request sends.
 */
package com.quanoto.spring.ui.search;

import com.quanoto.spring.model.search.Field;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterInfo implements Serializable {
    private static final long serialVersionUID = -7074631914415146726L;

    public static final int FILTER_TYPE_BRAND = 0; // 品牌
    public static final int FILTER_TYPE_PRICE = 2; // 价格
    public static final int FILTER_TYPE_COUNTRY = 3; // 国家地区

    public int filterType; // 过滤器类型
    public List<Field> fieldList; // field列表

    public FilterInfo() {
    }

    /**
     * Builds a new Field from each source field. A null source leaves fieldList null and
     * filterType 0, and a source with no fields gives an empty list.
     */
    public FilterInfo(FilterInfo filterInfo) {
        if (filterInfo != null) {
            filterType = filterInfo.filterType;
            this.fieldList = new ArrayList<Field>();
            List<Field> fieldList = filterInfo.fieldList;
            if (fieldList != null && fieldList.size() > 0) {
                for (Field field : fieldList) {
                    // 构造field
                    this.fieldList.add(new Field(field));
                }
            }
        }
    }

    /**
     * Returns null when there are no fields. Each field gives lowPrice, plus highPrice only when
     * that is positive and not below lowPrice, so low 100 with high 50 sends only lowPrice. A
     * field that throws is skipped.
     */
    public JSONArray getPriceRanges() {
        JSONArray rangeArray = null;
        if (fieldList != null && fieldList.size() > 0) {
            rangeArray = new JSONArray();
            for (Field field : fieldList) {
                try {
                    JSONObject priceRangeJson = new JSONObject();
                    priceRangeJson.put("lowPrice", field.getLowPrice());
                    if (field.getHighPrice() > 0 && field.getHighPrice() >= field.getLowPrice())
                        priceRangeJson.put("highPrice", field.getHighPrice());
                    rangeArray.put(priceRangeJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rangeArray;
    }
}
