/*
 * Parameter holder for an unlike request on one music item. It stores the item's id and vendor
 * type on top of the base material params, and its setters let a caller change both after
 * construction.
 */
package com.taobao.taopai.material.request.musicunlove;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

public class MusicUnLoveParams extends BaseMaterialParams {

    private String id;
    private int vendorType;

    public MusicUnLoveParams(String id, int vendorType) {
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
