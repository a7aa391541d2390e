package com.quanoto.modules.main.model.popwindow;

import java.io.Serializable;

/**
 * A pushed goods pop-up (native type 2): the goods image, text, a buy button and a link to the
 * coupons (its sub title).
 */
public class PushGoodsTicketPopWindow extends PushPopWindow implements Serializable {

    private static final long serialVersionUID = -4436297713548176160L;

    private String imageUrl;
    private String subTitle;

    public PushGoodsTicketPopWindow() {
        nativeType = PUSH_TYPE_GOODS_TICKET;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
