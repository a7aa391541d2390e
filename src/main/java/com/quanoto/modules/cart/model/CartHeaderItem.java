/*
 * Header entry of the cart list. It holds the VIP savings, VIP guide and cart resource objects
 * given to its constructor, plus button link, button title and guide point strings that only
 * setters fill. The constructor fixes the item type at 17, so every header carries that same type
 * value.
 */
package com.quanoto.modules.cart.model;

public final class CartHeaderItem extends CartItem {

    private CartResourceVO cartResourceVO;

    private VipGuideVo vipGuideVo;

    private VipSaveMoney vipSaveMoney;

    /**
     * The three string fields stay null until their setters are called; the constructor never
     * touches them.
     */
    private String buttonLink;

    private String buttonTitle;

    private String guidePoint;

    public final String getButtonLink() {
        return this.buttonLink;
    }

    public final String getButtonTitle() {
        return this.buttonTitle;
    }

    public final CartResourceVO getCartResourceVO() {
        return this.cartResourceVO;
    }

    public final String getGuidePoint() {
        return this.guidePoint;
    }

    public final VipGuideVo getVipGuideVo() {
        return this.vipGuideVo;
    }

    public final VipSaveMoney getVipSaveMoney() {
        return this.vipSaveMoney;
    }

    public CartHeaderItem(VipSaveMoney vipSaveMoney, VipGuideVo vipGuideVo, CartResourceVO cartResourceVO) {
        super();
        this.vipSaveMoney = vipSaveMoney;
        this.vipGuideVo = vipGuideVo;
        this.cartResourceVO = cartResourceVO;
        // setType is inherited from CartItem and runs after the fields are assigned, so each
        // header starts with type 17.
        setType(17);
    }

    public final void setButtonLink(String buttonLink) {
        this.buttonLink = buttonLink;
    }

    public final void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public final void setCartResourceVO(CartResourceVO resource) {
        this.cartResourceVO = resource;
    }

    public final void setGuidePoint(String guidePoint) {
        this.guidePoint = guidePoint;
    }

    public final void setVipGuideVo(VipGuideVo vipGuideVo) {
        this.vipGuideVo = vipGuideVo;
    }

    public final void setVipSaveMoney(VipSaveMoney vipSaveMoney) {
        this.vipSaveMoney = vipSaveMoney;
    }
}
