/*
 * Producer port that accepts sample buffers at an index and takes samples back for recycling.
 */
package com.taobao.drabelor.mediafw;

public interface UseBufferSourcePort<T> extends ProducerPort {
  void addSampleBuffer(
    int index,
    T sampleBuffer);

  void recycleSample(MediaSample<T> sample);
}
