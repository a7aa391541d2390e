// Stand-in for the Drabelor media SDK's muxer (com.taobao.drabelor.media.MediaMuxer); a device SDK that is not part
// of this build. The members the tree's muxer node calls.
package com.taobao.drabelor.media;

import android.media.MediaFormat;

import java.io.Closeable;
import java.nio.ByteBuffer;

/** Writes coded tracks into a container file (as android.media.MediaMuxer does). */
public abstract class MediaMuxer implements Closeable {

    /** Adds a track of the given format; returns its id. */
    public abstract int addTrack(MediaFormat format);

    public abstract void start();

    public abstract void stop();

    public abstract void writeSampleData(int trackId, ByteBuffer buffer, int offset, int size,
                                         long ptsUs, long dtsUs, int flags);
}
