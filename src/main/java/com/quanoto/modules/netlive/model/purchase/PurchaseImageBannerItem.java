/*
 * A picture row of the goods timeline; its constructor sets the type to TYPE_IMAGE_BANNER, so each
 * instance carries that type from creation.
 */
package com.quanoto.modules.netlive.model.purchase;

/** A picture on the live room's goods timeline. */
public class PurchaseImageBannerItem extends PurchaseBaseItem {
    private static final long serialVersionUID = 1L;

    private String url;

    public PurchaseImageBannerItem() {
        setType(PurchaseBaseItem.TYPE_IMAGE_BANNER);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
