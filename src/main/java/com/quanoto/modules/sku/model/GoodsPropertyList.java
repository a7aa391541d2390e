package com.quanoto.modules.sku.model;

import java.io.Serializable;
import java.util.List;

/**
 * One sku property of a goods with its values and size charts.
 */
public class GoodsPropertyList implements Serializable {
    private static final long serialVersionUID = 1L;
    public String propertyNameId;
    public String propertyNameCn;
    public int isColor;
    public List<PropertyValues> propertyValues;
    public String propertyChartUrl;
    public String propertyChartStr;
    public String propertyRecChartStr;
    public String chartManagerUrl;
    public String scmInfo;
    /** 1 when the property is listed among the goods parameters (the other version's goods page reads it). */
    public int isDisplay;
}
