/*
 * Groups a BrandPage with a list of BrandRecommend entries; neither field has a default, so both
 * getters return null until the matching setter runs.
 */
package com.quanoto.modules.brands.brandfocus;

import com.quanoto.modules.brands.branddetail.model.BrandRecommend;

import java.io.Serializable;
import java.util.List;

public class FocusBrandData implements Serializable {

	private static final long serialVersionUID = 8141396493985950093L;

	private BrandPage brandPage;

	private List<BrandRecommend> recommendGoodList;

	public BrandPage getBrandPage() {
		return brandPage;
	}

	public List<BrandRecommend> getRecommendGoodList() {
		return recommendGoodList;
	}

	public void setBrandPage(BrandPage brandPage) {
		this.brandPage = brandPage;
	}

	public void setRecommendGoodList(List<BrandRecommend> recommendGoodList) {
		this.recommendGoodList = recommendGoodList;
	}

}
