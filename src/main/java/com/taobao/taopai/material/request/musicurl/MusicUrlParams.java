/*
 * Parameters for a music URL request. The id and vendor type are sent to the server, and the id
 * also names the cache file. The base params supply the biz fields and the timeout.
 */
package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

public class MusicUrlParams extends BaseMaterialParams {

    private String id;
    private int vendorType;

    public MusicUrlParams(String id, int vendorType) {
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
