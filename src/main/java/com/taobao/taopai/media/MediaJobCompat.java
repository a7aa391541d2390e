/*
 * Joins media files into a single output through the native joiner. It turns the paths into
 * segments, configures the joiner from the first segment, appends every segment with its in, out
 * and start times, then finishes. The joiner is closed in every case.
 */
package com.taobao.taopai.media;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.media.NativeMediaJoiner;
import com.taobao.drabelor.media.task.SequenceBuilder;

@Deprecated
public class MediaJobCompat {
    static {
        ReportUtil.addClassCallTime(393032812);
    }

    public static void join(String[] paths, String result) throws Throwable {
        // paths must yield at least one segment, or segments[0] below throws
        // ArrayIndexOutOfBoundsException.
        MediaSegment[] segments = new SequenceBuilder().append(paths).getSegments();
        NativeMediaJoiner joiner = new NativeMediaJoiner(result);
        try {
            joiner.configure(segments[0].path);
            for (MediaSegment ms : segments) {
                joiner.append(ms.path, ms.inPoint, ms.outPoint, ms.startTime);
            }
            joiner.finish();
        } finally {
            // Runs whether configure, append or finish throws, so the joiner is closed on every
            // path.
            joiner.close();
        }
    }

}
