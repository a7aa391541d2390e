/*
 * Parameters that name a resource by mid together with a type value.
 */
package com.taobao.taopai.business.music2.request.url;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MusicUrlParams implements Serializable {

    /**
     * 资源id
     */
    public String mid;

    /**
     * The initializer of 0 never survives, since the sole constructor always sets type from its
     * argument.
     */
    public int type = 0;

    static {
        ReportUtil.addClassCallTime(-1284948567);
    }

    public MusicUrlParams(String mid, int type) {
        this.mid = mid;
        this.type = type;
    }
}
