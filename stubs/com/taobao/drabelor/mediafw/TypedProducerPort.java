// Stand-in for the Drabelor media framework's typed source port (com.taobao.drabelor.mediafw.TypedProducerPort);
// the media engine is a device SDK that is not part of this build.
package com.taobao.drabelor.mediafw;

/** A source port that hands its next sample to a writer; returns a negative value when it has none. */
public interface TypedProducerPort<T> extends ProducerPort {
    int produceSample(TypedWriter<T> writer);
}
