/*
 * Top-level patch config, parsed from the kl_flutter_dynamic value or the dynamic_config.json
 * asset. It holds the page configs and a whitelist whose entries remove pages by pageName.
 */
package com.quanoto.dynamic.config;

import java.io.Serializable;
import java.util.List;

public class DynamicPatchInfo implements Serializable {

    /**
     * 具体页面的配置
     */
    List<DynamicPageModel> pagesConfig;

    /**
     * 页面白名单，命中的页面从有效配置中移除
     */
    List<DynamicPageModel> whiteList;

    public List<DynamicPageModel> getPagesConfig() {
        return pagesConfig;
    }

    public List<DynamicPageModel> getWhiteList() {
        return whiteList;
    }

    public void setPagesConfig(List<DynamicPageModel> pagesConfig) {
        this.pagesConfig = pagesConfig;
    }

    public void setWhiteList(List<DynamicPageModel> whiteList) {
        this.whiteList = whiteList;
    }

    /**
     * Each list prints its pages through DynamicPageModel.toString.
     */
    @Override
    public String toString() {
        return "DynamicPatchInfo{" +
                "pagesConfig=" + pagesConfig +
                ", whiteList=" + whiteList +
                '}';
    }
}
