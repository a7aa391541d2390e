package com.taobao.taopai.business.videomerge;

/**
 * 视频合成状态
 */
public @interface VideoMergeState {
}
