package com.taobao.artc.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 网络弱网信息
 * <br/>The statistics of the quality of service (QoS) of the local network.
 */
public class NetworkStats {
    /** 本地音频上行丢包率 */
    public int audioSentLostRate;

    /** 本地音频下行丢包率 */
    public int audioRecvLostRate;

    /** 本地视频上行丢包率 */
    public int videoSentLostRate;

    /** 本地视频下行丢包率 */
    public int videoRecvLostRate;

    /** 本地与上行视频服务器的往返时延(毫秒)  */
    public int videoRtt;

    /** 本地与上行音频服务器的往返时延(毫秒)  */
    public int audioRtt;

    static {
        ReportUtil.addClassCallTime(1655440514);
    }
}
