/*
 * Groups a BrandPage with a list of BrandRecommend entries as one serializable result. Both are
 * stored exactly as given with no checks, so either may be null until its setter runs.
 */
package com.quanoto.spring.model.brand;

import com.quanoto.spring.model.response.BrandPage;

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
