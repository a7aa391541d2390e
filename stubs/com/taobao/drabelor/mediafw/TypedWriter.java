// Stand-in for the Drabelor media framework's sample writer (com.taobao.drabelor.mediafw.TypedWriter); the media
// engine is a device SDK that is not part of this build.
package com.taobao.drabelor.mediafw;

/** Takes one sample from a producer; returns a negative value when it cannot take more now. */
public interface TypedWriter<T> {
    int writeSample(T sample);
}
