/*
 * Joins media segments into one file through NativeMediaJoiner, and offers a deprecated
 * SequenceBuilder whose action runs that join.
 */
package com.taobao.drabelor.media.task;

import com.taobao.taopai.media.MediaSegment;
import com.taobao.drabelor.media.NativeMediaJoiner;
import com.taobao.taopai.tracking.Trackers;

import java.io.File;
import java.io.IOException;

public class MediaTasks {

  public static String invokeNativeJoiner(String outputPath, MediaSegment[] segments) throws IOException {
    {
      // Creates parent directories; if that fails it is only reported through Trackers and the
      // join proceeds.
      File outputDirectory = new File(outputPath).getParentFile();
      outputDirectory.mkdirs();

      if (!outputDirectory.isDirectory()) {
        Trackers.sendMessage("DIR_NOT_CREATED", null, outputDirectory.toString());
      }
    }

    NativeMediaJoiner joiner = new NativeMediaJoiner(outputPath);
    try {
      // The first segment configures the joiner, so segments must be non-empty; close runs even
      // when append or finish throws.
      joiner.configure(segments[0].path);
      for (MediaSegment segment : segments) {
        joiner.append(segment.path, segment.inPoint, segment.outPoint, segment.startTime);
      }
      joiner.finish();
    } finally {
      joiner.close();
    }

    return outputPath;
  }

  @Deprecated
  public static SequenceBuilder newJoinTask(String destination) {
    SequenceBuilder builder = new SequenceBuilder();
    builder.setAction(() -> {
      // Segments are read when the action runs, so ones appended later are joined too.
      return invokeNativeJoiner(destination, builder.getSegments());
    });
    return builder;
  }
}
