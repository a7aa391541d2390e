/*
 * Holds only a list of StrollBrandItem entries, each a brand with its goods. The list is stored
 * and returned as given and is null until set.
 */
package com.quanoto.modules.search.model.brand;

import java.io.Serializable;
import java.util.List;

public class StrollBrand implements Serializable {
    private static final long serialVersionUID = 7434486726292860971L;

    private List<StrollBrandItem> strollBrandItemVos;

    public List<StrollBrandItem> getStrollBrandItemVos() {
        return strollBrandItemVos;
    }

    public void setStrollBrandItemVos(List<StrollBrandItem> strollBrandItemVos) {
        this.strollBrandItemVos = strollBrandItemVos;
    }
}
