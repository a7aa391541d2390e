// Stand-in for the Taopai material SDK's parameters of one music track request: the track id and
// its vendor type.
package com.taobao.taopai.business.material.request.business.musicunlove;

import com.taobao.taopai.business.material.request.base.BaseMaterialParams;

public class MusicUnLoveParams extends BaseMaterialParams {
    private final String id;
    private final int vendorType;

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
}
