/*
 * Cell model holding a category name, image, link and promotion label; initialization copies link
 * into the inherited base URL.
 */
package com.quanoto.modules.main.csection.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionNYNJ extends HomeCSectionCellBase {
    public String categoryName;
    public String imageUrl;
    public String link;
    public String promotionLabel;

    static {
        ReportUtil.addClassCallTime(-19431172);
    }

    @Override
    protected boolean initAfterCreated() {
        mBaseUrl = link;
        return super.initAfterCreated();
    }
}
