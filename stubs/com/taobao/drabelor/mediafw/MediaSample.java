// Stand-in for the Drabelor media framework's sample (com.taobao.drabelor.mediafw.MediaSample); the media engine
// is a device SDK that is not part of this build. The fields its users read.
package com.taobao.drabelor.mediafw;

/** One coded or raw sample passed between media nodes: its buffer, flags and time stamps (microseconds). */
public class MediaSample<T> {

    public T buffer;
    /** MediaCodec buffer flags (key frame, end of stream, ...). */
    public int flags;
    public long pts;
    public long dts;
}
