/*
 * Collects the results of a unified publish: the video file id, poster image link, video link and
 * content id.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UnifiedPublishResult {
    public String videoFileId;
    public String posterImageUrl;
    public String videoUrl;
    public String contentId;

    static {
        ReportUtil.addClassCallTime(1049161395);
    }
}
