// Stand-in for the Taopai material SDK's reply body of the music category request.
package com.taobao.taopai.material.request.musicetype;

import com.taobao.taopai.material.bean.MusicTypeBean;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicTypeListResponse extends BaseOutDo {
    private List<MusicTypeBean> data;

    @Override
    public List<MusicTypeBean> getData() {
        return data;
    }

    public void setData(List<MusicTypeBean> data) {
        this.data = data;
    }
}
