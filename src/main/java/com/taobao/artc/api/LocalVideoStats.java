package com.taobao.artc.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 本地视频流信息列表
 * <br/>Local video stats list.
 */
public class LocalVideoStats {

    /** 本地视频的宽度 */
    public int width;

    /** 本地视频的高度 */
    public int height;

    /** 本地视频编码比特率 */
    public int sentBitrate;

    /** 本地采集帧率 */
    public int sentFrameRate;

    static {
        ReportUtil.addClassCallTime(1915217822);
    }
}
