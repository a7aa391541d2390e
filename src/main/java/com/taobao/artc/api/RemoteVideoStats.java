package com.taobao.artc.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 远端视频流信息列表
 * <br/>The statistics of a video stream from a remote user.
 */
public class RemoteVideoStats {
    /** 远端视频的宽度 */
    public int width;

    /** 远端视频的高度 */
    public int height;

    /** 远端视频收到的码率（kbps）*/
    public int receivedBitrate;

    /** 远端视频解码帧率(fps)（感知帧率） */
    public int receivedFrameRate;

    /** 视频延时: 从发送端采集到接收端收到的延时 */
    public int delay;

    static {
        ReportUtil.addClassCallTime(-411547973);
    }
}
