/*
 * Shared constants for the live-streaming SDK: app and page identifiers, GOP size, bitrate bounds
 * and the enums for SDK state, network quality, role, video definition, push mode, beauty type and
 * link-live events. Fields of an interface are implicitly public static final, and nested enums
 * are implicitly static. TBLSConfig uses Role, VideoDefinition and PushStreamMode for its defaults
 * and its validity check.
 */
package com.taobao.living.api;

public interface TBConstants {
    String LF_APP_ID = "401";

    String BIZ_CODE = "TAOBAO";
    String TBLS_SDK_VERISON = "1.0.2";
    String TAOBAO_PAGE_NAME = "TBVideoCore_VCSimpleSession";
    String TBMEDIASDK_CONF_URL = "https://h5.media.example/livehost/protocol.html";

    int LF_GOP_SIZE = 2;
    /**
     * Bitrate bounds in bits per second: 720p spans 800,000 to 1,500,000 and 360p spans 600,000 to
     * 800,000, so the 360p maximum equals the 720p minimum.
     */
    int LF_MAX_720P_BPS = 1500 * 1000;
    int LF_MIN_720P_BPS = 800 * 1000;
    int LF_MAX_360P_BPS = 800 * 1000;
    int LF_MIN_360P_BPS = 600 * 1000;

    /**
     * The constants' declaration order fixes their ordinal() values, so inserting a state in the
     * middle shifts the ordinals of every later one.
     */
    enum TBMediaSDKState {
        // 初始创建
        TBMediaSDKStateNone,
        // 预览开启
        TBMediaSDKStatePreviewStarted,
        // 直播开始启动，不可预览
        TBMediaSDKStateStarting,
        // 主播端的推流是否启动成功；
        TBMediaSDKStateStarted,
        // 直播结束，不可预览
        TBMediaSDKStateEnded,
        // ArtpRtcEngine传来的错误，SdkLoadException错误
        TBMediaSDKStateError,
        // 主播发流连接成功，流状态变为connected，根据code码展示
        TBMediaSDKStateConnected,
        // 主播发流连接重连，流状态变为connected，根据code码展示
        TBMediaSDKStateConnectionRetry,
    }

    enum TBMediaSDKNetworkStauts {
        TBMediaSDKNetworkWorse,
        TBMediaSDKNetworkNormal,
        TBMediaSDKNetworkExcellent,
    }

    // 业务角色 主播，粉丝，chat
    enum Role {
        CHAT,    //连麦 专用
        ANCHOR,  //主播端
        FANS,
    }

    // 视频清晰度
    enum VideoDefinition {
        LowDefinition,    // 流畅
        StandardDefinition, // 高清
        HighDefinition, // 超清
    }

    // 推流方式
    enum PushStreamMode {
        /**
         * The empty parentheses call the implicit no-arg constructor, which is the same as writing
         * no parentheses.
         */
        MODE_RTMP(),   // 推RTMP流
        MODE_RTP(),    // 推RTP流
        MODE_DEFAULT(), // 根据传过来的URL判断
    }

    // 美颜类型定义
    enum BeautyType {
        SKIN_BUFF,    // 磨皮
        SKIN_SHARPEN, // 锐化
        SKIN_WHITEN,  // 美白
    }

    // 连麦链接事件定义
    enum VCLinkLiveEvent {
        VCLinkLiveNone,                     // 连麦事件空状态
        VCLinkLivePlayViewCreated,          // 拉流播放view创建成功
        VCLinkLivePlayViewStartRendering,   // 播放开始渲染

        VCLinkLiveLocalCalled,              // 收到呼叫事件
        VCLinkLiveLocalCalling,             // 远端收到呼叫，本地等待回复
        VCLinkLiveLocalEnd,                 // 连麦过程中被主播方关闭
        VCLinkLiveLocalCancel,              // 主播方主动取消呼叫
        VCLinkLiveLocalAccept,              // 主播方接听连麦成功
        VCLinkLiveLocalReject,              // 主播方主动拒绝连麦

        VCLinkLiveRemoteAccept,             // 对方接听连麦
        VCLinkLiveRemoteReject,             // 对方拒绝接听
        VCLinkLiveRemoteEnd,                // 被观众方关闭，连麦会话结束
        VCLinkLiveRemoteCancel,             // 取消呼叫超时或出错
        VCLinkLiveLocalCallTimeOut,	        // 主播方呼叫超时
        VCLinkLiveLocalNetworkErr,	        // 网络断开
        VCLinkLiveStarted,
        VCLinkLiveLocalCallFailed,	        // 主动呼叫发生失败
        VCLinkLiveLocalAVDataReceiveTimeout, // 若干帧连麦对端无视频（音频）数据
    }
}
