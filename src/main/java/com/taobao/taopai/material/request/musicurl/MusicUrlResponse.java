/*
 * Typed reply for the music URL request. getData narrows the base return type to MusicUrlBean,
 * which may be null.
 */
package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai.material.bean.MusicUrlBean;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicUrlResponse extends BaseOutDo {
    private MusicUrlBean data;

    @Override
    public MusicUrlBean getData() {
        return data;
    }

    public void setData(MusicUrlBean data) {
        this.data = data;
    }
}
