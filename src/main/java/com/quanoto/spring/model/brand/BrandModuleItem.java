/*
 * A brand module row that adds id, name, logo address, introduction, focus state and focus count
 * to the brandType tag inherited from BrandFocusBaseItem. No constructor sets brandType, so it
 * stays 0, equal to BRAND_FOCUS, until setBrandType is called.
 */
package com.quanoto.spring.model.brand;

import java.io.Serializable;

// 品牌模块Item
public class BrandModuleItem extends BrandFocusBaseItem implements Serializable {
    private static final long serialVersionUID = 2563775243007803717L;
    private long id;
    private String name;
    private String logoUrl;
    private String introduce;
    private int isFocus;
    /**
     * A long count here, while BrandDetailMeta keeps its focus count as an int.
     */
    private long focusCount;
    public long getFocusCount() {
        return focusCount;
    }
    public long getId() {
        return id;
    }
    public String getIntroduce() {
        return introduce;
    }
    public int getIsFocus() {
        return isFocus;
    }
    public String getLogoUrl() {
        return logoUrl;
    }
    public String getName() {
        return name;
    }
    public void setFocusCount(long focusCount) {
        this.focusCount = focusCount;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    public void setName(String name) {
        this.name = name;
    }
    
    
}
