// Stand-in for the Taopai material SDK's parameters of the music category request.
package com.taobao.taopai.material.request.musicetype;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

public class MusicTypeListParams extends BaseMaterialParams {

    public MusicTypeListParams() {
    }

    /** 1 answers from a fresh cache when there is one; 0 always asks the server. */
    public MusicTypeListParams(int useCache) {
        this.useCache = useCache == 1;
    }
}
