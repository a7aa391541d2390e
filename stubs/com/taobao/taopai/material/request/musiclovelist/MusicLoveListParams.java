// Stand-in for the Taopai material SDK's parameters of the liked-music page request.
package com.taobao.taopai.material.request.musiclovelist;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

public class MusicLoveListParams extends BaseMaterialParams {
    private final int pageNo;
    private int pageSize = 20;

    public MusicLoveListParams(int pageNo) {
        this.pageNo = pageNo;
        // The liked list changes with every like, so it is never answered from the cache.
        this.useCache = false;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }
}
