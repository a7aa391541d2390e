/*
 * Holds the video id, share link and personal page id for a published video, all kept as strings.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class GoHiPublishData implements Serializable{
    public String videoId;//视频id
    public String shareUrl;//视频分享链接
    public String havanaId;//淘宝个人页id

    static {
        ReportUtil.addClassCallTime(211253463);
    }
}
