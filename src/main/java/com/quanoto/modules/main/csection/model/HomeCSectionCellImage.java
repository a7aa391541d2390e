/*
 * Plain picture cell: the image URL and link are copied after the base step, with a rounded flag
 * sized cellWidth by imageCellHeight; setup always reports success.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.modules.main.csection.holder.CSectionDimens;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionCellImage extends HomeCSectionCellBase {

    public String imgUrl;
    public String link;

    static {
        ReportUtil.addClassCallTime(-1162706460);
    }

    @Override
    protected boolean initAfterCreated() {
        super.initAfterCreated();
        mBaseBigIconUrl = imgUrl;
        mBaseUrl = link;
        mBaseBigIconFlag = CSectionDimens.roundedIconFlag(CSectionDimens.cellWidth, CSectionDimens.imageCellHeight, 4, 4);
        return true;
    }
}
