/*
 * Mutable, serializable holder describing a benefit point. It has strings for text, colors, image
 * and icon URLs and a prefix, two int codes, and an optional nested customized point. Every member
 * is a plain getter or setter with no validation, so nulls pass straight through and unset ints
 * read 0.
 */
package com.quanoto.search_extention.dx.widget.model;

import java.io.Serializable;

public class DxBenefitPointInfo implements Serializable {
    /**
     * A fixed UID keeps Java serialization from rejecting earlier serialized instances after
     * compatible changes to the class; without it the runtime derives a UID from the class shape.
     */
    private static final long serialVersionUID = 7126516064135759457L;
    private String benefitPointImgUrl;
    private String benefitPointStr;
    private String benefitPointStrColor;
    private String borderColor;
    /**
     * Its type is also Serializable; if it were not, serializing a holder with this field set
     * would throw NotSerializableException.
     */
    private DxCustomizeBenefitPointInfo customizePoint;
    private String iconUrl;
    private String prefix;
    private int styleType;
    private int type;

    public String getBenefitPointImgUrl() {
        return this.benefitPointImgUrl;
    }

    public String getBenefitPointStr() {
        return this.benefitPointStr;
    }

    public String getBenefitPointStrColor() {
        return this.benefitPointStrColor;
    }

    public String getBorderColor() {
        return this.borderColor;
    }

    public DxCustomizeBenefitPointInfo getCustomizePoint() {
        return this.customizePoint;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public int getStyleType() {
        return this.styleType;
    }

    public int getType() {
        return this.type;
    }

    public void setBenefitPointImgUrl(String benefitPointImgUrl) {
        this.benefitPointImgUrl = benefitPointImgUrl;
    }

    public void setBenefitPointStr(String benefitPointStr) {
        this.benefitPointStr = benefitPointStr;
    }

    public void setBenefitPointStrColor(String benefitPointStrColor) {
        this.benefitPointStrColor = benefitPointStrColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setCustomizePoint(DxCustomizeBenefitPointInfo customizePoint) {
        this.customizePoint = customizePoint;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
