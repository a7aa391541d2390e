/*
 * Fills a guide cell with its link, a square main image, a 122-high bottom image flag, a 21x21
 * small icon, the subtitle as title and the guide title as label.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.modules.main.csection.holder.CSectionDimens;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionCellGuide extends HomeCSectionCellBase {

    public String channel;
    public String url;
    public String image;
    public String icon;
    public String guideTitle;
    public String guideSubTitle;
    public int type;

    static {
        ReportUtil.addClassCallTime(-1164307579);
    }

    @Override
    protected boolean initAfterCreated() {
        mBaseUrl = url;
        // The ID is the guide title itself; String.valueOf turns a null title into the text null,
        // so untitled guides all share that ID.
        mBaseID = String.valueOf(guideTitle);
        mBaseBigIconUrl = image;
        mBaseBigIconFlag = CSectionDimens.roundedIconFlag(CSectionDimens.cellWidth, CSectionDimens.cellWidth, 4, 0);
        mBaseBottomIconFlag = CSectionDimens.roundedIconFlag(CSectionDimens.cellWidth, 122, 4, 0);
        mBaseSmallIconUrl = icon;
        mBaseSmallIconFlag = CSectionDimens.iconFlag(true, 21, 21);
        mBaseTitle = guideSubTitle;
        mBaseLabel = guideTitle;
        return super.initAfterCreated();
    }

}
