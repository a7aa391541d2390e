/*
 * One row in a sectioned brand list. A row is either a section header or a brand entry with id,
 * name, info address and an isToH5 flag. Each row records the position of its section's first row,
 * so a flat list of these rows can be grouped by section. Rows are built with the six-argument
 * constructor, or with the empty one plus setters.
 */
package com.quanoto.spring.model.brand;

import java.io.Serializable;

public class AlphaBrandsItem implements Serializable {
    private static final long serialVersionUID = -6924375437257585653L;
    private int sectionFirstPosition;
    private boolean isHeader;
    private long brandId;
    private String brandName;
    private String brandInfoUrl;
    private boolean isToH5;
    
    /**
     * Leaves every field at its default: id 0, strings null, both flags false and position 0.
     */
    public AlphaBrandsItem() {
    }

    /**
     * @param brandName 品牌名
     * @param brandInfoUrl 品牌信息地址
     * @param brandId 品牌id
     * @param sectionFirstPosition 所在分组第一项的位置
     * @param isHeader 是否是头部
     * @param isToH5
     */
    public AlphaBrandsItem(String brandName, String brandInfoUrl, long brandId, int sectionFirstPosition, boolean isHeader,
                           boolean isToH5) {
        // The argument order is name, info address, id, position, header, isToH5, which differs
        // from the field order. Swapping two arguments of the same type, such as the two booleans,
        // still compiles but stores the wrong values. Nothing checks the position against the list
        // size.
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
