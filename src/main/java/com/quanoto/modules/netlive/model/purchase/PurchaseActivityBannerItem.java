package com.quanoto.modules.netlive.model.purchase;

/** The activity banner over the live room's goods timeline: its picture and the link it opens. */
public class PurchaseActivityBannerItem extends PurchaseBaseItem {
    private static final long serialVersionUID = 1L;

    private String imgUrl;
    private String link;

    public PurchaseActivityBannerItem() {
        setType(PurchaseBaseItem.TYPE_ACTIVITY_BANNER);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
