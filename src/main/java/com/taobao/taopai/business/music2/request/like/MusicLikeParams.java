/*
 * Parameters for a like or unlike request, naming the music item by its id.
 */
package com.taobao.taopai.business.music2.request.like;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MusicLikeParams implements Serializable {

    /**
     * 音乐id
     */
    public String musicId;

    /**
     * The initializer of 0 is always overwritten, because the only constructor assigns type.
     */
    public int type = 0;

    static {
        ReportUtil.addClassCallTime(-630444829);
    }

    public MusicLikeParams(String musicId, int type) {
        this.musicId = musicId;
        this.type = type;
    }
}
