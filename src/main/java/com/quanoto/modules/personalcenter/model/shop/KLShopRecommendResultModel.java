/*
 * Wraps KLShopFocusedModel entries in one public result list that, unlike the lists inside each
 * entry, starts null.
 */
package com.quanoto.modules.personalcenter.model.shop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class KLShopRecommendResultModel implements Serializable {
    private static final long serialVersionUID = 8520911029798321406L;
    public List<KLShopFocusedModel> result;

    static {
        ReportUtil.addClassCallTime(393242455);
    }
}
