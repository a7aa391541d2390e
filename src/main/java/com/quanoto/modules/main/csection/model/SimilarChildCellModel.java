/*
 * Child cell in a similar-goods list that maps its id, image, link and reason onto the base
 * display fields in initAfterCreated.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.modules.main.csection.holder.HolderUtils;

import app.util.StringHelper;

import router.BaseRouter;

public class SimilarChildCellModel extends EmbedChildCellModel {
    public long id;
    public String imgUrl;
    public String link;
    public String recReason;
    private int dataFrom;

    @Override
    public boolean initAfterCreated() {
        super.initAfterCreated();
        mBaseID = String.valueOf(id);
        mBaseTitle = recReason;
        // When link is blank per StringHelper, the product page URL is used instead; for example,
        // id 42 gives baseUrl + "?klpn=productPage&goods_id=42".
        if (StringHelper.isBlank(link)) {
            mBaseUrl = BaseRouter.baseUrl + "?klpn=productPage&goods_id=" + id;
        } else {
            mBaseUrl = link;
        }
        mBaseBigIconUrl = imgUrl;
        int width = HolderUtils.TEXT_WIDTH;
        // Both size arguments are TEXT_WIDTH, so the image is packed with equal width and height.
        mBaseBigIconFlag = HolderUtils.packStyle(false, width, width, 4, 4);
        return true;
    }

    public int getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }
}
