/*
 * Serializable holder for one benefit-point text: a prefix marker, the text itself, and two
 * integer codes, type and styleType, with plain accessors; nothing here interprets the codes.
 */
package com.quanoto.modules.search.reconstruction.model;

import java.io.Serializable;

public class SearchDxBenefitPointInfo implements Serializable {
    /**
     * Pinned so Java serialization does not derive an id from the class shape; changing it makes
     * previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 7126516064135759457L;

    private String prefix;//文案中的前缀标记
    private String benefitPointStr;//具体文案
    private int type;
    private int styleType;


    public String getBenefitPointStr() {
        return benefitPointStr;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getStyleType() {
        return styleType;
    }

    public int getType() {
        return type;
    }

    public void setBenefitPointStr(String benefitPointStr) {
        this.benefitPointStr = benefitPointStr;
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
