// Stand-in for the Drabelor media framework's sink port that pulls samples from a reader.
package com.taobao.drabelor.mediafw;

public interface TypedConsumerPort<T> {
    /** Reads one sample from the source; returns what the reader returned. */
    int consumeSample(TypedReader<T> source);
}
