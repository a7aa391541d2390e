/*
 * Holds one album for display: id, name, intro, cover, product and favor counts, creator nickname,
 * the current user's favor state and its position on the page. It extends AlbumsBaseItem, so it
 * also carries the inherited type code that marks an entry as recommendation, goods or title.
 * Nothing here sets that code, so it stays 0, ALBUMS_RECOMMEND, until setType is called.
 */
package com.quanoto.spring.model.albums;

import java.io.Serializable;

/**
 * 专辑
 */
public class AlbumView extends AlbumsBaseItem implements Serializable {


    private static final long serialVersionUID = -1216856185192353036L;

    /**
     * album id
     */
    private String albumId;

    /**
     * 专辑名称
     */
    private String name;

    /**
     * 专辑简介
     */
    private String intro;

    /**
     * 封面URL
     */
    private String cover;

    /**
     * 商品数量
     */
    private int productNum;

    /**
     *喜欢数
     */
    private int favorNum;

    /**
     *创建者昵称
     */
    private String ownerNick;

    /**
     *当前用户点赞状态true已赞false未赞
     */
    private boolean isFavored;

    /**
     * 专辑在页面上的position
     */
    private int position;

    public String getAlbumId() {
        return albumId;
    }

    public String getCover() {
        return cover;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Named getIsFavored rather than isFavored, so JavaBeans-style tooling derives a property
     * named isFavored, which pairs with setIsFavored.
     */
    public boolean getIsFavored() {
        return isFavored;
    }

    public String getName() {
        return name;
    }

    public String getOwnerNick() {
        return ownerNick;
    }

    public int getPosition() {
        return position;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Stored as given; changing isFavored does not adjust this count, so a caller that toggles the
     * favor state must update both fields.
     */
    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsFavored(boolean favored) {
        isFavored = favored;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerNick(String ownerNick) {
        this.ownerNick = ownerNick;
    }

    /**
     * Only a stored number; nothing here checks it against the album's real place in a list.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

}
