// Stand-in for the Drabelor media SDK's encoder factory type (com.taobao.drabelor.media.EncoderFactory); the media
// engine is a device SDK that is not part of this build.
package com.taobao.drabelor.media;

import android.media.MediaFormat;

import com.taobao.taopai.media.MediaCodecContext;

import java.io.IOException;

/** Creates and configures the encoder for a raw format (see DefaultEncoderFactory). */
public interface EncoderFactory {

    MediaCodecContext createEncoder(MediaFormat format) throws IOException;
}
