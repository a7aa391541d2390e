/*
 * Holds one album's id, type, cover, name, intro, owner nick, favor count and state, position and
 * product count as a serializable AlbumsBaseItem subclass. Every getter returns the stored value
 * as is, so unset String fields read as null and unset numbers read as 0.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.spring.model.albums.AlbumsBaseItem;

import java.io.Serializable;

public class AlbumView extends AlbumsBaseItem implements Serializable {
    /**
     * Changing this value breaks deserialization of instances written under the old value.
     */
    private static final long serialVersionUID = -1216856185192353036L;
    private String albumId;
    private int albumType;
    private String cover;
    private int favorNum;
    private String intro;
    private boolean isFavored;
    private String name;
    private String ownerNick;
    /**
     * A plain int with no range check; it stays 0 until setPosition is called, and negative values
     * are stored as given.
     */
    private int position;
    private int productNum;

    public String getAlbumId() {
        return this.albumId;
    }

    public int getAlbumType() {
        return this.albumType;
    }

    public String getCover() {
        return this.cover;
    }

    public int getFavorNum() {
        return this.favorNum;
    }

    public String getIntro() {
        return this.intro;
    }

    /**
     * Returns false until setIsFavored(true) is called, since a boolean field starts as false.
     */
    public boolean getIsFavored() {
        return this.isFavored;
    }

    public String getName() {
        return this.name;
    }

    public String getOwnerNick() {
        return this.ownerNick;
    }

    public int getPosition() {
        return this.position;
    }

    public int getProductNum() {
        return this.productNum;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsFavored(boolean isFavored) {
        this.isFavored = isFavored;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerNick(String ownerNick) {
        this.ownerNick = ownerNick;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }
}
