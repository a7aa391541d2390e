package com.taobao.taopai.material.request.musiclove;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

/**
 * Holds the music id and vendor type that MusicLoveBusiness copies into each request.
 */
public class MusicLoveParams extends BaseMaterialParams {

    /**
     * the id of the music to love.
     */
    private String id;

    /**
     * the vendor type of the music to love.<br>
     */
    private int vendorType;

    public MusicLoveParams(String id, int vendorType) {
        this.id = id;
        this.vendorType = vendorType;
    }

    public String getId() {
        return id;
    }

    public int getVendorType() {
        return vendorType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVendorType(int vendorType) {
        this.vendorType = vendorType;
    }
}
