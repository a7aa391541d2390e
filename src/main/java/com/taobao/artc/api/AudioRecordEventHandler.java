package com.taobao.artc.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * ARTC音频数据采集事件监听调试接口
 */
public abstract class AudioRecordEventHandler {
    static {
        // Runs once, when the class is first loaded.
        ReportUtil.addClassCallTime(1168169638);
    }

    /**
     * These hooks are package-private, so only subclasses in com.taobao.artc.api can override
     * them. The defaults ignore the event.
     */
    void onInitError(String errMsgInfo) {
    }

    void onStartError(String errMsgInfo) {
    }

    void onReadError(String errMsgInfo) {
    }

    void onRecordReady(AudioConfig config) {
    }

    /**
     * Static (Java 8 allows no static initializer in an inner class), so no enclosing handler is needed.
     */
    static class AudioConfig {
        int sampleRate;
        int channelCount;
        int audioFormat;

        static {
            ReportUtil.addClassCallTime(-1991488102);
        }
    }
}
