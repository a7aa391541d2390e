/*
 * An embedded goods thumbnail: after the base step it sets the goods ID and a square
 * embedImageSize image with corner values 4, 4; its URL is left to the parent, which assigns it
 * before calling init.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.modules.main.csection.holder.CSectionDimens;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionCellMakeUpChild extends HomeCSectionCellEmbedChild {

    public long goodsId;
    public String goodsImage;

    static {
        ReportUtil.addClassCallTime(-574482628);
    }

    @Override
    protected boolean initAfterCreated() {
        super.initAfterCreated();
        mBaseID = String.valueOf(goodsId);
        int imgSize = CSectionDimens.embedImageSize;
        mBaseBigIconUrl = goodsImage;
        mBaseBigIconFlag = CSectionDimens.roundedIconFlag(imgSize, imgSize, 4, 4);
        return true;
    }
}
