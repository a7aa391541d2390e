package com.quanoto.modules.albums.normal.model;

/**
 * A coupon of an album's header row: the code a tap redeems (ExchangeCouponJson.redeemCode) and
 * the two lines the row shows.
 */
public class AlbumRecyclerCouponItem extends AlbumRecyclerBaseItem {

    private static final long serialVersionUID = 2794305583427709741L;

    public AlbumRecyclerCouponItem() {
        super(TYPE_COUPON);
    }

    private String redeemCode;
    private String title;
    private String desc;

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
