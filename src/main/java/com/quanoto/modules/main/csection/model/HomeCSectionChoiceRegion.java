/*
 * Cell for an image region with its width, height, and target URL; after creation, that URL
 * becomes the base URL returned by getBaseUrl.
 */
package com.quanoto.modules.main.csection.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionChoiceRegion extends HomeCSectionCellBase {

    public String choiceRegionImage;
    public long height;
    public String choiceRegionUrl;
    public long width;

    static {
        ReportUtil.addClassCallTime(-707725494);
    }

    @Override
    protected boolean initAfterCreated() {
        mBaseUrl = choiceRegionUrl;
        return super.initAfterCreated();
    }

}
