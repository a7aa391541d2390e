/*
 * Builds an audio time editor from a track's time edit. Only a time-range edit whose start is
 * below its end gives a looping range repeater that uses sample timestamps; in every other case
 * the result is null.
 */
package com.taobao.taopai.mediafw;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.mediafw.impl.AudioRangeRepeater;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;

public class ProjectInterop {

    static {
        ReportUtil.addClassCallTime(736965444);
    }

    public static SeekingTimeEditor newSeekingTimeEditor(AudioTrack audioTrack) {
        TimeEdit timeEdit = audioTrack.getTimeEdit();
        if (timeEdit instanceof TimeRangeTimeEdit) {
            TimeRangeTimeEdit timeRangeTimeEdit = (TimeRangeTimeEdit) timeEdit;
            // Empty or reversed ranges fall through to null and get no repeater.
            if (timeRangeTimeEdit.getRangeStart() < timeRangeTimeEdit.getRangeEnd()) {
                // Multiplies by one million and truncates, so 1.5 becomes 1500000; the int cast
                // holds only while the range end stays below about 2147.48.
                int inPoint = (int) (timeRangeTimeEdit.getRangeStart() * 1_000_000);
                int outPoint = (int) (timeRangeTimeEdit.getRangeEnd() * 1_000_000);

                return new AudioRangeRepeater.Builder()
                        .setRange(inPoint, outPoint)
                        .setUseSampleTimestamp(true)
                        .setLooping(true)
                        .get()
                        ;
            }
        }
        // Also reached when the time edit is null or of another type, so callers must handle null.
        return null;
    }

}
