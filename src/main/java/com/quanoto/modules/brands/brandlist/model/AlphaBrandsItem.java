/*
 * Serializable row of an alphabetical brand list. An instance is either a section header or a
 * brand with its id, name and info address. It also records sectionFirstPosition and the isToH5
 * flag, which are set together through the full constructor or one by one through setters.
 */
package com.quanoto.modules.brands.brandlist.model;

import java.io.Serializable;

public class AlphaBrandsItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = -6924375437257585653L;

    private boolean isHeader;

    private long brandId;

    private String brandName;

    private String brandInfoUrl;

    private int sectionFirstPosition;

    private boolean isToH5;

    /**
     * Leaves every field at its default: false, 0 or null.
     */
    public AlphaBrandsItem() {
    }

    /**
     * The argument order differs from the field order. It is name, info address, id, section
     * position, header flag, then isToH5, so two Strings and two booleans can be swapped without a
     * compile error.
     */
    public AlphaBrandsItem(String brandName, String brandInfoUrl, long brandId, int sectionFirstPosition, boolean isHeader, boolean isToH5) {
        this.sectionFirstPosition = sectionFirstPosition;
        this.isHeader = isHeader;
        this.brandId = brandId;
        this.brandName = brandName;
        this.brandInfoUrl = brandInfoUrl;
        this.isToH5 = isToH5;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandInfoUrl() {
        return brandInfoUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getSectionFirstPosition() {
        return sectionFirstPosition;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isToH5() {
        return isToH5;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setBrandInfoUrl(String brandInfoUrl) {
        this.brandInfoUrl = brandInfoUrl;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public void setIsToH5(boolean isToH5) {
        this.isToH5 = isToH5;
    }

    public void setSectionFirstPosition(int sectionFirstPosition) {
        this.sectionFirstPosition = sectionFirstPosition;
    }
}
