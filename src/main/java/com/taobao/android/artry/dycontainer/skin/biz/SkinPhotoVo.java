/*
 * Carries one uploaded photo result as a public url and ossKey pair, set once by the constructor.
 */
package com.taobao.android.artry.dycontainer.skin.biz;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SkinPhotoVo {
    public String url;
    public String ossKey;

    static {
        ReportUtil.addClassCallTime(974155099);
    }

    public SkinPhotoVo(String url, String ossKey){
        this.url = url;
        this.ossKey = ossKey;
    }
}
