/*
 * Carries the video id returned when a video is saved, kept as a string.
 */
package com.taobao.taopai.business.request.share;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoSaveResult implements Serializable {
    public String videoId;//可理视频id

    static {
        ReportUtil.addClassCallTime(21533212);
    }
}
