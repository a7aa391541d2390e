package com.quanoto.spring.model.goods;

import java.io.Serializable;
import java.util.List;

/**
 * One album that holds the goods, as the goods-detail album request returns it: its id, name, goods
 * count, the pictures of its first goods and the reason it was recommended.
 */
public class Album4GoodsDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private long albumId;
    private String name;
    private int productNum;
    private List<String> goodsUrlList;
    private String recReason;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public List<String> getGoodsUrlList() {
        return goodsUrlList;
    }

    public void setGoodsUrlList(List<String> goodsUrlList) {
        this.goodsUrlList = goodsUrlList;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }
}
