// Stand-in for the Taopai media SDK's FFmpeg encoder context (com.taobao.taopai.media.ff.VideoEncoderContext); the
// native encoder is a device SDK that is not part of this build.
package com.taobao.taopai.media.ff;

/** A configured software video encoder, as an encoder factory hands it out. */
public class VideoEncoderContext {
}
