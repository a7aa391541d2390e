// Stand-in for the Taopai material SDK's parameters of a music page request: category and page.
package com.taobao.taopai.business.material.request.business.musiclist;

import com.taobao.taopai.business.material.request.base.BaseMaterialParams;

public class MusicListParams extends BaseMaterialParams {
    private final int category;
    private final int pageNo;
    private int pageSize = 20;

    public MusicListParams(int category, int pageNo) {
        this.category = category;
        this.pageNo = pageNo;
    }

    public int getCategory() {
        return category;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }
}
