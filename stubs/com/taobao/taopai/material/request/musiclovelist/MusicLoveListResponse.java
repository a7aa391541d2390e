// Stand-in for the Taopai material SDK's reply body of the liked-music page request.
package com.taobao.taopai.material.request.musiclovelist;

import com.taobao.taopai.material.bean.MusicListBean;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicLoveListResponse extends BaseOutDo {
    private MusicListBean data;

    @Override
    public MusicListBean getData() {
        return data;
    }

    public void setData(MusicListBean data) {
        this.data = data;
    }
}
