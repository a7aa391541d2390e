/*
 * Holds one album response as a Serializable bean: album and owner details, favourite and buy
 * counters, display flags, promotions, coupons, goods, recommended albums and a mixed list of
 * BaseItem rows. Every field is private and reachable only through its getter and setter, which
 * store and return values as given, with no checks or copies. The only method with logic is
 * revertFavored, which flips the favoured flag in place. Until a setter runs, numbers read 0,
 * flags read false and objects and lists read null.
 */
package com.quanoto.modules.albums.rank.model;

import com.quanoto.modules.albums.normal.model.AlbumPromotionItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerCouponItem;
import com.quanoto.modules.brick.adapter.BaseItem;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑模块接口, 返回里面的数据
 */
public class RankAlbumData implements Serializable {

    /**
     * Changing this id makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1174807464971985596L;
    /**
     * 专辑ID
     */
    private String albumId;

    /**
     * 专辑拥有者头像地址
     */
    private String ownerAvatar;

    /**
     * 专辑封面背景图片地址
     */
    private String backendImage;

    /**
     * 专辑拥有者昵称
     */
    private String ownerNick;

    /**
     * 专辑名称
     */
    private String name;

    /**
     * 专辑简介
     */
    private String intro;

    /**
     * 专辑分享 H5地址
     */
    private String h5ShareUrl;

    /**
     * 收藏的数量
     */
    private int favorNum;

    /**
     * 是否已经收藏
     */
    private boolean isFavored;

    /**
     * 专辑内商品数量
     */
    private int productNum;

    /**
     * 购买数量
     */
    private int buyCount;

    /**
     * 是否显示购买数量
     */
    private boolean isShowBuyCountInAlbumTitle;

    /**
     * 是否显示购买按钮
     */
    private boolean isShowBuyButtonInGoodsSample;

    /**
     * 专辑右边推广标签
     */
    private AlbumPromotionItem rightAlbumPromotionItem;

    /**
     * 专辑内对应的优惠券
     */
    private List<AlbumRecyclerCouponItem> couponList;

    /**
     * 头部促销相关信息
     */
    private List<AlbumPromotionItem> albumPromotionViewList;

    /**
     * 专辑内商品列表
     */
    private List<RankGoodsItem> goodsList;

    /**
     * 相关推荐专辑列表
     */
     private List<RankAlbumItem> recAlbumList;

    /**
     * 专辑类型
     */
    private int albumType;

    /**
     * 专辑内商品是否为空
     */
    private boolean isGoodsEmpty;

    /**
     * Typed as BaseItem, so it can hold RankTitleItem, RankGoodsItem and RankAlbumItem rows side
     * by side. Each row's getItemType tells them apart.
     */
    private List<BaseItem> albumListBaseList;

    public String getAlbumId() {
        return albumId;
    }

    public List<BaseItem> getAlbumListBaseList() {
        return albumListBaseList;
    }

    public List<AlbumPromotionItem> getAlbumPromotionViewList() {
        return albumPromotionViewList;
    }

    public int getAlbumType() {
        return albumType;
    }

    public String getBackendImage() {
        return backendImage;
    }

    /**
     * Stored apart from isShowBuyCountInAlbumTitle. Whether the count is shown depends on that
     * flag, not on this value being nonzero.
     */
    public int getBuyCount() {
        return buyCount;
    }

    public List<AlbumRecyclerCouponItem> getCouponList() {
        return couponList;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public List<RankGoodsItem> getGoodsList() {
        return goodsList;
    }

    public String getH5ShareUrl() {
        return h5ShareUrl;
    }

    public String getIntro() {
        return intro;
    }

    public boolean getIsFavored() {
        return isFavored;
    }

    public String getName() {
        return name;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public String getOwnerNick() {
        return ownerNick;
    }

    public int getProductNum() {
        return productNum;
    }

    public List<RankAlbumItem> getRecAlbumList() {
        return recAlbumList;
    }

    public AlbumPromotionItem getRightAlbumPromotionItem() {
        return rightAlbumPromotionItem;
    }

    /**
     * Set only through setGoodsEmpty and never derived from goodsList. An empty or null goodsList
     * can still report false here unless the caller keeps the two in step.
     */
    public boolean isGoodsEmpty() {
        return isGoodsEmpty;
    }

    public boolean isShowBuyButtonInGoodsSample() {
        return isShowBuyButtonInGoodsSample;
    }

    public boolean isShowBuyCountInAlbumTitle() {
        return isShowBuyCountInAlbumTitle;
    }

    /**
     * Flips only isFavored and leaves favorNum unchanged. A caller that shows the count must raise
     * or lower favorNum itself, for example from 10 to 11 when the flag turns true.
     */
    public void revertFavored() {
        isFavored = !isFavored;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * getAlbumListBaseList.
     */
    public void setAlbumListBaseList(List<BaseItem> albumListBaseList) {
        this.albumListBaseList = albumListBaseList;
    }

    public void setAlbumPromotionViewList(List<AlbumPromotionItem> albumPromotionViewList) {
        this.albumPromotionViewList = albumPromotionViewList;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setBackendImage(String backendImage) {
        this.backendImage = backendImage;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setCouponList(List<AlbumRecyclerCouponItem> couponList) {
        this.couponList = couponList;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public void setGoodsEmpty(boolean goodsEmpty) {
        isGoodsEmpty = goodsEmpty;
    }

    public void setGoodsList(List<RankGoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public void setH5ShareUrl(String h5ShareUrl) {
        this.h5ShareUrl = h5ShareUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Paired with getIsFavored, while the goods flag pairs isGoodsEmpty with setGoodsEmpty. The
     * two boolean pairs follow different naming.
     */
    public void setIsFavored(boolean isFavored) {
        this.isFavored = isFavored;
    }

    public void setIsShowBuyButtonInGoodsSample(boolean isShowBuyButtonInGoodsSample) {
        this.isShowBuyButtonInGoodsSample = isShowBuyButtonInGoodsSample;
    }

    public void setIsShowBuyCountInAlbumTitle(boolean isShowBuyCountInAlbumTitle) {
        this.isShowBuyCountInAlbumTitle = isShowBuyCountInAlbumTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public void setOwnerNick(String ownerNick) {
        this.ownerNick = ownerNick;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setRecAlbumList(List<RankAlbumItem> recAlbumList) {
        this.recAlbumList = recAlbumList;
    }

    public void setRightAlbumPromotionItem(AlbumPromotionItem rightAlbumPromotionItem) {
        this.rightAlbumPromotionItem = rightAlbumPromotionItem;
    }
}
