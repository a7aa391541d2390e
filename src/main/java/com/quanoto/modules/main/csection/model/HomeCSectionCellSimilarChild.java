/*
 * An embedded similar-goods item: it sets the ID, the recommendation reason as title and a square
 * embedImageSize image, and holds a dataFrom value set by its parent.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.RouterRequest;
import com.quanoto.modules.main.csection.holder.CSectionDimens;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HomeCSectionCellSimilarChild extends HomeCSectionCellEmbedChild {

    public String recReason;
    public String imgUrl;
    public long id;
    public String link;

    private int dataFrom;

    static {
        ReportUtil.addClassCallTime(1935430984);
    }

    @Override
    protected boolean initAfterCreated() {
        super.initAfterCreated();
        mBaseID = String.valueOf(id);
        mBaseTitle = recReason;
        // A non-blank link is used as is; otherwise the URL falls back to the product page for
        // this id, so id 42 gives the router prefix plus ?klpn=productPage&goods_id=42.
        if (!StringUtils.isBlank(link)) {
            mBaseUrl = link;
        } else {
            mBaseUrl = RouterRequest.URL_PREFIX + "?klpn=productPage&goods_id=" + id;
        }
        mBaseBigIconUrl = imgUrl;
        mBaseBigIconFlag = CSectionDimens.roundedIconFlag(CSectionDimens.embedImageSize, CSectionDimens.embedImageSize, 4, 4);
        return true;
    }

    public int getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }
}
