package com.quanoto.modules.albums.normal.model;

/**
 * A goods of the album (the answer's goodsList): its id, image, title, and likes (the page counts
 * one up or down when a goods like message comes).
 */
public class AlbumRecyclerGoodsItem extends AlbumRecyclerBaseItem {

    private static final long serialVersionUID = -2330178307813407162L;

    private long goodsId;
    private String imgUrl;
    private String title;
    private int likeCount;
    private int islike;

    public AlbumRecyclerGoodsItem() {
        super(TYPE_GOODS);
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }
}
