/*
 * Lays out media segments end to end on a timeline and wraps a caller-supplied action into a
 * Single. Each append by path and duration gives the new segment an inPoint at the running total
 * in microseconds, then advances that total by the duration to get its outPoint.
 */
package com.taobao.drabelor.media.task;

import com.taobao.taopai.media.MediaSegment;
import com.taobao.tixel.android.media.MediaMetadataSupport;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;

public class SequenceBuilder {
  private final ArrayList<MediaSegment> segments = new ArrayList<>();
  private Callable<String> action;
  private long totalDurationUs;

  public SequenceBuilder() {
  }

  public SequenceBuilder append(String... inputList) throws Exception {
    for (String input : inputList) {
      // Duration is read in milliseconds from the file's metadata and converted to microseconds.
      long duration = MediaMetadataSupport.getDurationMillis(input);
      append(input, TimeUnit.MILLISECONDS.toMicros(duration));
    }
    return this;
  }

  public void clear() {
    segments.clear();
    totalDurationUs = 0;
  }

  /**
   * Adds segments as given and does not advance totalDurationUs.
   */
  public SequenceBuilder append(MediaSegment... segments) {
    for (MediaSegment segment : segments) {
      this.segments.add(segment);
    }
    return this;
  }

  public void append(String input, long duration) {
    MediaSegment segment = new MediaSegment();
    segment.path = input;
    segment.startTime = 0;
    // Example: appending durations 3000000 then 2000000 yields ranges 0..3000000 and
    // 3000000..5000000.
    segment.inPoint = this.totalDurationUs;
    this.totalDurationUs += duration;
    segment.outPoint = this.totalDurationUs;
    this.segments.add(segment);
  }

  public void append(String input, long startTime, long duration) {
    MediaSegment segment = new MediaSegment();
    segment.path = input;
    segment.startTime = startTime;
    segment.inPoint = this.totalDurationUs;
    this.totalDurationUs += duration;
    segment.outPoint = this.totalDurationUs;
    this.segments.add(segment);
  }

  public MediaSegment[] getSegments() {
    return this.segments.toArray(new MediaSegment[0]);
  }

  public SequenceBuilder setAction(Callable<String> action) {
    this.action = action;
    return this;
  }

  public Single<String> toSingle() {
    // The action runs anew on each subscription.
    return Single.fromCallable(action);
  }
}
