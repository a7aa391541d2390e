/*
 * Mutable holder that pairs a MediaCodec with a MediaFormat. Either can be replaced on its own
 * through its setter, so nothing here keeps the two consistent. It never configures, starts or
 * releases the codec.
 */
package com.taobao.taopai.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MediaCodecContext {
    private MediaCodec mediaCodec;
    private MediaFormat mediaFormat;

    static {
        ReportUtil.addClassCallTime(63278796);
    }

    /**
     * Both arguments are stored as given, with no null check.
     */
    public MediaCodecContext(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        this.mediaCodec = mediaCodec;
        this.mediaFormat = mediaFormat;
    }

    public MediaCodec getMediaCodec() {
        return mediaCodec;
    }

    public void setMediaCodec(MediaCodec mediaCodec) {
        this.mediaCodec = mediaCodec;
    }

    public MediaFormat getMediaFormat() {
        return mediaFormat;
    }

    public void setMediaFormat(MediaFormat mediaFormat) {
        this.mediaFormat = mediaFormat;
    }
}
