/*
 * Records one applied filter: its type, the chosen Field options and the click source. It turns
 * the selected fields into price ranges, either as PriceRangeInfo objects or as a JSON array, or
 * into a list of ids. It can compare two selections regardless of order and copy itself deeply
 * through its copy constructor. isSelfFilter classifies filter types against a fixed set of
 * values.
 */
package com.quanoto.modules.search.model;

import com.quanoto.modules.search.reconstruction.model.PriceRangeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterInfo implements Serializable{
    private static final long serialVersionUID = -7074631914415146726L;

    private String clickFrom;

    public FilterInfo() {
    }

    /**
     * Returns an empty list, never null, when nothing is selected. highPrice is set only when it
     * is positive and not below lowPrice; for example, low 100 with high 50, or high 0, leaves it
     * unset.
     */
    public List<PriceRangeInfo> getPriceRangeList() {
        List<PriceRangeInfo> priceRanges = new ArrayList<>();

        if (fieldList != null && fieldList.size() > 0) {
            PriceRangeInfo range = null;
            for (Field field : fieldList) {
                range = new PriceRangeInfo();
                range.setLowPrice(field.getLowPrice());

                if (field.getHighPrice() > 0 && field.getHighPrice() >= field.getLowPrice()) {
                    range.setHighPrice(field.getHighPrice());
                }

                priceRanges.add(range);
            }
        }
        return priceRanges;
    }

    /**
     * Returns null rather than an empty array when fieldList is null or empty. A field whose JSON
     * put throws is printed and skipped, and the remaining fields are still added.
     */
    public JSONArray getPriceRanges() {
        JSONArray priceRanges = null;

        if (fieldList != null && fieldList.size() > 0) {
            priceRanges = new JSONArray();

            for (Field field : fieldList) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("lowPrice", field.getLowPrice());

                    if (field.getHighPrice() > 0 && field.getHighPrice() >= field.getLowPrice()) {
                        item.put("highPrice", field.getHighPrice());
                    }
                    priceRanges.put(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return priceRanges;
    }

    /**
     * Ids come from Field.getId, so a field with id 0 and a positive filteredBabyAge contributes
     * that age. The capacity of 5 is only an initial size.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<Integer>(5);

        if (fieldList != null && fieldList.size() > 0) {
            for (Field field : fieldList) {
                ids.add(field.getId());
            }
        }

        return ids;
    }

    /**
     * 两个filter是否相同
     */
    public boolean isSame(FilterInfo filterInfo) {
        // Different types never match, even when both field lists are empty.
        if (filterInfo == null || filterInfo.filterType != this.filterType) {
            return false;
        }
        // 两个都是null
        if ((filterInfo.fieldList ==null && this.fieldList==null)) {
            return true;
        }
        // 有一个为null
        if ((filterInfo.fieldList == null && this.fieldList.size()> 0) || (this.fieldList == null && filterInfo.fieldList.size() > 0)) {
            return false;
        }
        // 元素数不想等
        if (filterInfo.fieldList == null || this.fieldList == null || filterInfo.fieldList.size() != this.fieldList.size()) {
            return false;
        }
        // 元素数相等
        boolean isSame = false;
        // Every field in the argument must match some field in this list. Matches are not
        // consumed, so order does not matter.
        for (Field field : filterInfo.fieldList) {
            isSame = false;
            for (Field thisField : this.fieldList) {
                // 类型2按价格区间比较
                if (filterType == 2) {
                    if (thisField.getLowPrice() == field.getLowPrice() && thisField.getHighPrice() == field.getHighPrice()) {
                        isSame = true;
                        break;
                    }
                } else {
                    if (thisField.getId() == field.getId()) {
                        isSame = true;
                        break;
                    }
                }
            }
            if (!isSame) {
                return false;
            }
        }

        return true;
    }

    /**
     * Null input leaves filterType 0 and fieldList null. Otherwise fieldList is always a new list,
     * empty when the source has none, and each field is copied through Field(Field). clickFrom is
     * not copied.
     */
    public FilterInfo(FilterInfo info) {
        if (info != null) {
            this.filterType = info.filterType;
            this.fieldList = new ArrayList<Field>();
            List<Field> fields = info.fieldList;

            if (fields != null && fields.size() > 0) {
                for (Field field : fields) {
                    this.fieldList.add(new Field(field));
                }
            }
        }
    }

    /**
     * Returns true only for types 4, 7, 8, 9, 10, 11, 14 and -1; every other value gives false.
     */
    public static boolean isSelfFilter(int filterType) {
        switch (filterType) {
            case 4:
                return true;
            case 7:
                return true;
            case 8:
                return true;
            case 9:
                return true;
            case 10:
                return true;
            case 11:
                return true;
            case 14:
                return true;
            case -1:
                return true;
        }
        return false;
    }

    /**
     * Public and read directly by isSame and the copy constructor as well as by callers.
     */
    public int filterType;
    public List<Field> fieldList;

    public String getClickFrom() {
        return clickFrom;
    }

    public void setClickFrom(String clickFrom) {
        this.clickFrom = clickFrom;
    }
}
