/*
 * Holds one page of BrandRecommendModel rows plus a more-pages indicator, exposed through plain
 * getters and setters with no defaults or null handling.
 */
package com.quanoto.modules.personalcenter.model.brand;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class BrandRecommendResultModel implements Serializable {
    private static final long serialVersionUID = -7335859371085029834L;
    /**
     * Kept as an int rather than a boolean; this class never interprets its value, and it stays 0
     * until set.
     */
    private int hasMore;
    private List<BrandRecommendModel> brandWithGoodsItems;

    static {
        ReportUtil.addClassCallTime(1979547526);
    }

    public int getHasMore() {
        return hasMore;
    }

    public List<BrandRecommendModel> getBrandWithGoodsItems() {
        return brandWithGoodsItems;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setBrandWithGoodsItems(List<BrandRecommendModel> brandWithGoodsItems) {
        this.brandWithGoodsItems = brandWithGoodsItems;
    }
}
