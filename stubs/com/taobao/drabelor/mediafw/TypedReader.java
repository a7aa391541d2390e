// Stand-in for the Drabelor media framework's source of samples read into a caller's buffer.
package com.taobao.drabelor.mediafw;

public interface TypedReader<T> {
    /** Fills the sample; returns the amount read, or a negative error. */
    int readSample(T sample);
}
