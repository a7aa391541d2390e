/*
 * Album row for a label list, holding an album's id, name, counts, recommendation reason, ordered
 * goods image URLs and promotion text, colour and resource id. The constructor tags the row with
 * list type 0, which LabelListRecyclerItem's type 1 is told apart from. getAlbum copies these
 * fields into an AlbumListAlbumItem, so the row can be passed to views that take that type, such
 * as AlbumCoverView.setData.
 */
package com.quanoto.modules.albums.label.model;

import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;
import com.quanoto.spring.ui.label.labelmodel.LabelListBaseItem;

import java.util.List;

public class LabelListAlbumItem extends LabelListBaseItem {

    private static final long serialVersionUID = 5152237290721961666L;
    private String albumId;
    private String name;
    private int productNum;
    private int favorNum;// 收藏数
    private String recReason;
    private List<String> goodsUrlList;// 该专辑下的商品有序图片list
    private int buyCount;// 买过人数
    private boolean isShowBuyCountInAlbumTitle;// 是否在显示在标题下方
    private int albumType;
    private String promotion4ListText;
    private String promotion4ListColor;
    private String promotion4ListResId;

    public LabelListAlbumItem() {
        setType(0);
    }

    /**
     * Builds a new AlbumListAlbumItem on each call rather than caching one, and copies all twelve
     * fields by setter. The goods URL list is passed by reference, so the returned item and this
     * one share the same list. The target's other fields are not set here and keep whatever a new
     * instance starts with; this includes the hide-line flag that AlbumCoverView reads.
     */
    public AlbumListAlbumItem getAlbum() {
        AlbumListAlbumItem albumListAlbumItem = new AlbumListAlbumItem();
        albumListAlbumItem.setAlbumId(albumId);
        albumListAlbumItem.setName(name);
        albumListAlbumItem.setProductNum(productNum);
        albumListAlbumItem.setFavorNum(favorNum);
        albumListAlbumItem.setRecReason(recReason);
        albumListAlbumItem.setGoodsUrlList(goodsUrlList);
        albumListAlbumItem.setIsShowBuyCountInAlbumTitle(isShowBuyCountInAlbumTitle);
        albumListAlbumItem.setBuyCount(buyCount);
        albumListAlbumItem.setAlbumType(albumType);
        albumListAlbumItem.setPromotion4ListText(promotion4ListText);
        albumListAlbumItem.setPromotion4ListColor(promotion4ListColor);
        albumListAlbumItem.setPromotion4ListResId(promotion4ListResId);
        return albumListAlbumItem;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getAlbumType() {
        return albumType;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public List<String> getGoodsUrlList() {
        return goodsUrlList;
    }

    /**
     * getAlbum copies this flag into the one that AlbumCoverView.setData reads. There it picks
     * whether the info line shows the buy count or the favourite count.
     */
    public boolean getIsShowBuyCountInAlbumTitle() {
        return isShowBuyCountInAlbumTitle;
    }

    public String getName() {
        return name;
    }

    public int getProductNum() {
        return productNum;
    }

    public String getPromotion4ListColor() {
        return promotion4ListColor;
    }

    public String getPromotion4ListResId() {
        return promotion4ListResId;
    }

    public String getPromotion4ListText() {
        return promotion4ListText;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public void setGoodsUrlList(List<String> goodsUrlList) {
        this.goodsUrlList = goodsUrlList;
    }

    public void setIsShowBuyCountInAlbumTitle(boolean isShowBuyCountInAlbumTitle) {
        this.isShowBuyCountInAlbumTitle = isShowBuyCountInAlbumTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setPromotion4ListColor(String promotion4ListColor) {
        this.promotion4ListColor = promotion4ListColor;
    }

    public void setPromotion4ListResId(String promotion4ListResId) {
        this.promotion4ListResId = promotion4ListResId;
    }

    public void setPromotion4ListText(String promotion4ListText) {
        this.promotion4ListText = promotion4ListText;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }
}
