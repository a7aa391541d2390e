// Stand-in for the Drabelor media SDK's default encoder factory (the SDK's native x264 encoder is not in this
// build): it creates the platform MediaCodec encoder for a format's MIME type; the x264 and codec option strings
// are kept for an encoder that reads them, and the export audio bitrate goes into audio formats that lack one.
package com.taobao.drabelor.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.taobao.taopai.media.MediaCodecContext;

import java.io.IOException;

public class DefaultEncoderFactory implements EncoderFactory {

    private final int type;

    private final int flags;

    private String x264EncoderOptions;

    private String videoMediaCodecOptions;

    private int exportAudioBitrate;

    public DefaultEncoderFactory(int type, int flags) {
        this.type = type;
        this.flags = flags;
    }

    public void setX264EncoderOptions(String options) {
        this.x264EncoderOptions = options;
    }

    public void setVideoMediaCodecOptions(String options) {
        this.videoMediaCodecOptions = options;
    }

    public void setExportAudioBitrate(int bitrate) {
        this.exportAudioBitrate = bitrate;
    }

    @Override
    public MediaCodecContext createEncoder(MediaFormat format) throws IOException {
        String mime = format.getString(MediaFormat.KEY_MIME);
        if (mime.startsWith("audio/") && exportAudioBitrate > 0 && !format.containsKey(MediaFormat.KEY_BIT_RATE)) {
            format.setInteger(MediaFormat.KEY_BIT_RATE, exportAudioBitrate);
        }
        MediaCodec codec = MediaCodec.createEncoderByType(mime);
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (RuntimeException e) {
            codec.release();
            throw new IOException("encoder for " + mime + " refused the format", e);
        }
        return new MediaCodecContext(codec, format);
    }
}
