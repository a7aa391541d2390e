/*
 * Holds the url and lyric strings of a music item, each null unless filled from a reply.
 */
package com.taobao.taopai.business.music2.request.url;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MusicUrlModel implements Serializable {
    public String url;
    public String lyric;

    static {
        ReportUtil.addClassCallTime(-598006106);
    }
}
