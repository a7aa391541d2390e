/*
 * Holds the header entries as a List<Object>, so element types are not checked here and readers
 * must cast each entry.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;
import java.util.List;

public class BrandTabHeaders implements Serializable {

    private static final long serialVersionUID = 4987995664990945130L;

    /**
     * 品牌二级页头部数据
     */
    private List<Object> brandTabHeads;

    public List<Object> getBrandTabHeads() {
        return brandTabHeads;
    }

    public void setBrandTabHeads(List<Object> brandTabHeads) {
        this.brandTabHeads = brandTabHeads;
    }
}
