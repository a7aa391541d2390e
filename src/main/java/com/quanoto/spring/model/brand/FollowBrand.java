/*
 * Serializable holder for two BrandModuleItem lists, brandList and moreBrandList, whose getters
 * and setters store and return the caller's list reference as given, without copies or null
 * checks.
 */
package com.quanoto.spring.model.brand;

import java.io.Serializable;
import java.util.List;

public class FollowBrand implements Serializable {

	private static final long serialVersionUID = -5261849946470953747L;
	/**
	 * Null until setBrandList is called; changes a caller makes to the returned list show through
	 * here.
	 */
	private List<BrandModuleItem> brandList;

    public List<BrandModuleItem> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<BrandModuleItem> brandList) {
        this.brandList = brandList;
    }

    /** The further brands of the chosen tags, listed after brandList; null until set. */
    private List<BrandModuleItem> moreBrandList;

    public List<BrandModuleItem> getMoreBrandList() {
        return moreBrandList;
    }

    public void setMoreBrandList(List<BrandModuleItem> moreBrandList) {
        this.moreBrandList = moreBrandList;
    }
}
