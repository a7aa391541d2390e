// Stand-in for the recorder SDK's native media joiner (com.taobao.drabelor.media.NativeMediaJoiner),
// a JNI muxer that appends video segments into one file; the native library is not part of this
// build. This stand-in joins nothing: finish() fails with an IOException, as a joiner that cannot
// write its output would.
package com.taobao.drabelor.media;

import java.io.Closeable;
import java.io.IOException;

public class NativeMediaJoiner implements Closeable {

    private final String outputPath;

    public NativeMediaJoiner(String outputPath) {
        this.outputPath = outputPath;
    }

    /** Takes the stream layout of the output from the file at path. */
    public void configure(String path) throws IOException {
    }

    /** Appends the part [inPoint, outPoint) of the file at path, placed at startTime (microseconds). */
    public void append(String path, long inPoint, long outPoint, long startTime) throws IOException {
    }

    /** Writes the output; the native joiner is not available, so nothing is written. */
    public void finish() throws IOException {
        throw new IOException("native media joiner not available: " + outputPath);
    }

    @Override
    public void close() {
    }
}
