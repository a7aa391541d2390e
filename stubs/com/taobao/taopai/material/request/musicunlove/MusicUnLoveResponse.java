// Stand-in for the Taopai material SDK's reply body of the unlike request (no data).
package com.taobao.taopai.material.request.musicunlove;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicUnLoveResponse extends BaseOutDo {

    @Override
    public Object getData() {
        return null;
    }
}
