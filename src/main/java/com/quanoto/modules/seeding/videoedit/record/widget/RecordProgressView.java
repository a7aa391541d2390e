/*
 * Draws a rounded recording progress bar: a background, finished clip segments, the clip being
 * recorded, a marker at 60 s or 15 s, and dividers between clips. updateDatas lays out the
 * finished segments from a list of clips and sets where the live recording bar starts.
 * setVideoRecordingDuration then grows that bar, clamps it to the time left and notifies a
 * RecordProgressListener at the limit. Every position is scaled as duration × width ÷
 * totalDuration, with totalDuration read from the record config at construction. The rectangles
 * built in updateDatas and checkState are painted by onDraw in a fixed order.
 */
package com.quanoto.modules.seeding.videoedit.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.modules.seeding.videoedit.model.RecordTempVideo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.base.util.ColorUtils;
import app.util.DensityUtils;
import app.core.base.util.collection.ListChecker;
import app.core.seeding.video.record.config.VideoRecordConfig;

import java.util.ArrayList;
import java.util.List;

public final class RecordProgressView extends View {
    public static final Companion Companion;
    /**
     * Width of the dividers and the sign marker: 2 dp converted to pixels.
     */
    public static final int DIP_2;
    /**
     * Corner radius of the background and clip path: 4 dp converted to pixels.
     */
    public static final float DIP_4;

    public RecordProgressView(Context context) {
        this(context, null, 0);
    }

    public RecordProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RecordProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Eight values, an x and a y radius for each of the four corners, as Path.addRoundRect
        // expects.
        this.radiusArray = new float[]{DIP_4, DIP_4, DIP_4, DIP_4, DIP_4, DIP_4, DIP_4, DIP_4};
        this.path = new Path();
        // Fixed for the life of the view; it must be positive, because every position on the bar
        // divides by it.
        this.totalDuration = VideoRecordConfig.getMaxRecordDuration();
        this.paint = new Paint();
        this.backColor = ColorUtils.getColor(2131099771);
        this.progressColor = ColorUtils.getColor(2131100571);
        this.dividerColor = ColorUtils.getColor(2131100300);
        this.drawVideoAreas = new ArrayList();
        this.drawDividerAreas = new ArrayList();
        this.drawSignAreas = new ArrayList();
        this.recordingRect = new Rect();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public final long getVideoDuration() {
        return this.videoDuration;
    }

    public final void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public final long getVideoRecordingDuration() {
        return this.videoRecordingDuration;
    }

    public final void setVideoRecordingDuration(long videoRecordingDuration) {
        // Only the time left after the finished clips may be recorded, and a value equal to it
        // also counts as the limit. Example: total 60000, finished 45000, a call with 20000 fails
        // 20000 < 15000, so the bar is clamped to 15000 and the listener is told. The 0 that
        // updateDatas passes also hits this branch when the previous clips already filled the
        // total.
        if (videoRecordingDuration < this.totalDuration - this.videoDuration) {
            this.videoRecordingDuration = videoRecordingDuration;
        } else {
            // clamp to the remaining time and report that the limit has been reached
            this.videoRecordingDuration = this.totalDuration - this.videoDuration;
            RecordProgressListener recordProgressListener = this.progressListener;
            if (recordProgressListener != null) {
                recordProgressListener.onDurationLimitReached();
            }
        }
        // Redraw so that checkState recomputes the live bar from the new value.
        invalidate();
    }

    public final void setRecordProgressListener(RecordProgressListener recordProgressListener) {
        this.progressListener = recordProgressListener;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skip drawing until laid out, since checkState sizes the background path from the first
        // width and height it sees.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        checkState();
        if (canvas != null) {
            // Clipping to the rounded path gives the square segment rects rounded ends at the
            // edges of the bar.
            canvas.clipPath(this.path);
        }
        this.paint.setColor(this.backColor);
        if (canvas != null) {
            float f = DIP_4;
            canvas.drawRoundRect(this.backRectF, f, f, this.paint);
        }
        // Paint order matters: the marker, clips and live bar share the progress color, and
        // dividers come last so they stay visible on top of the filled segments.
        if (ListChecker.isNotEmpty(this.drawSignAreas)) {
            this.paint.setColor(this.progressColor);
            for (Rect rect : this.drawSignAreas) {
                if (canvas != null) {
                    canvas.drawRect(rect, this.paint);
                }
            }
        }
        if (ListChecker.isNotEmpty(this.drawVideoAreas)) {
            this.paint.setColor(this.progressColor);
            for (Rect rect : this.drawVideoAreas) {
                if (canvas != null) {
                    canvas.drawRect(rect, this.paint);
                }
            }
        }
        Rect recording = this.recordingRect;
        if (recording.right > recording.left) {
            this.paint.setColor(this.progressColor);
            if (canvas != null) {
                canvas.drawRect(this.recordingRect, this.paint);
            }
        }
        if (ListChecker.isNotEmpty(this.drawDividerAreas)) {
            this.paint.setColor(this.dividerColor);
            for (Rect rect : this.drawDividerAreas) {
                if (canvas != null) {
                    canvas.drawRect(rect, this.paint);
                }
            }
        }
    }

    private final void checkState() {
        // The background rect and clip path are built only once, from the size at the first draw;
        // a later size change does not rebuild them.
        if (this.backRectF == null) {
            this.backRectF = new RectF();
            RectF rectF = this.backRectF;
            if (rectF != null) {
                rectF.left = 0.0f;
            }
            if (rectF != null) {
                rectF.top = 0.0f;
            }
            if (rectF != null) {
                rectF.right = getWidth();
            }
            RectF backRect = this.backRectF;
            if (backRect != null) {
                backRect.bottom = getHeight();
            }
            this.path.addRoundRect(this.backRectF, this.radiusArray, Path.Direction.CW);
        }
        // With no finished clips the live bar starts at 0. Example: 3000 of 60000 on a 600 px bar
        // gives a right edge of 30.
        if (ListChecker.isEmpty(this.recordVideos)) {
            Rect rect = this.recordingRect;
            rect.left = 0;
            rect.top = 0;
            rect.right = (int) ((this.videoRecordingDuration * getWidth()) / this.totalDuration);
            this.recordingRect.bottom = getHeight();
        } else {
            Rect rect = this.recordingRect;
            // Otherwise the bar extends from the left edge set by updateDatas and is one pixel
            // wider than its share. Example: 3000 of 60000 after clips ending at 300 gives 300 +
            // 30 + 1 = 331.
            rect.right = rect.left + ((int) ((this.videoRecordingDuration * getWidth()) / this.totalDuration) + 1);
        }
        // The marker is computed only while its list is empty, so it is placed once, using the
        // width at that draw.
        if (!ListChecker.isEmpty(this.drawSignAreas)) {
            return;
        }
        this.drawSignAreas.clear();
        // mark the 60 s or 15 s position on the bar, depending on the total duration
        if (this.totalDuration / 1000 > 60) {
            // The duration is divided by 1000 to compare against seconds. Example: 180000 on a 600
            // px bar puts the marker at 600 × 60 / 180 = 200, DIP_2 wide.
            int signLeft = (getWidth() * 60) / ((int) (this.totalDuration / 1000));
            this.drawSignAreas.add(new Rect(signLeft, 0, DIP_2 + signLeft, getHeight()));
        } else if (this.totalDuration / 1000 > 15) {
            int signLeft = (getWidth() * 15) / ((int) (this.totalDuration / 1000));
            this.drawSignAreas.add(new Rect(signLeft, 0, DIP_2 + signLeft, getHeight()));
        }
    }

    /**
     * Copies the given clips into recordVideos, rebuilds the segment and divider rects, and resets
     * the live bar to zero length at the end of the last clip. Widths come from getWidth(), so a
     * call made before layout yields zero-width rects.
     */
    public final void updateDatas(List<RecordTempVideo> list) {
        setVideoRecordingDuration(0L);
        this.recordVideos.clear();
        this.drawDividerAreas.clear();
        this.drawVideoAreas.clear();
        this.recordVideos.addAll(list);
        this.videoDuration = 0L;
        if (ListChecker.isNotEmpty(this.recordVideos)) {
            int left = 0;
            for (RecordTempVideo video : this.recordVideos) {
                this.videoDuration += video.getDuration();
                // Each width is truncated on its own, so rounding loss adds up across clips.
                // Example: clips of 10000 and 20000 in 60000 on 600 px give rects 0–100 and
                // 100–300.
                int width = (int) (video.getDuration() * getWidth() / this.totalDuration);
                int right = width + left;
                this.drawVideoAreas.add(new Rect(left, 0, right, getHeight()));
                // no divider after the last segment once the total duration is used up
                if (this.videoDuration < this.totalDuration) {
                    // The divider runs from right − DIP_2 + 2 to right + 2, so it sits over the
                    // clip boundary shifted 2 px to the right.
                    this.drawDividerAreas.add(new Rect(right - DIP_2 + 2, 0, right + 2, getHeight()));
                }
                left = right;
            }
        }
        if (this.drawVideoAreas.size() > 0) {
            this.recordingRect.left = this.drawVideoAreas.get(this.drawVideoAreas.size() - 1).right;
        } else {
            // Reached only with no clips, where videoDuration is 0 and so the left edge is 0.
            this.recordingRect.left = (int) (this.videoDuration * getWidth() / this.totalDuration);
        }
        Rect rect = this.recordingRect;
        rect.top = 0;
        rect.bottom = getHeight();
        // Starts with zero width; checkState sets its right edge from videoRecordingDuration on
        // the next draw.
        this.recordingRect.right = this.recordingRect.left;
        invalidate();
    }

    public interface RecordProgressListener {
        void onDurationLimitReached();
    }

    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(-1255107529);
        }

        public Companion() {
        }
    }

    /**
     * Returns the same value as getVideoDuration: the summed duration of the finished clips.
     */
    public final long getAllreadyDuration() {
        return this.videoDuration;
    }

    public final int getRemainDuration() {
        // Time left to record, with the long difference cast to int and floored at 0.
        return Math.max(0, (int) (this.totalDuration - this.videoDuration));
    }

    /**
     * Null until the first draw, where checkState creates it.
     */
    private RectF backRectF;
    private int backColor;
    private final Paint paint;
    private final Path path;
    private final float[] radiusArray;
    private int dividerColor;
    private RecordProgressListener progressListener;
    private int progressColor;
    private long totalDuration;
    /**
     * Sum of the finished clips' durations, recomputed by updateDatas.
     */
    private long videoDuration;
    /**
     * Length of the clip being recorded, kept no larger than totalDuration − videoDuration.
     */
    private long videoRecordingDuration;
    private final List<RecordTempVideo> recordVideos = new ArrayList();
    private final List<Rect> drawVideoAreas;
    private final List<Rect> drawDividerAreas;
    private final List<Rect> drawSignAreas;
    private final Rect recordingRect;

    static {
        ReportUtil.addClassCallTime(2091071407);
        Companion = new Companion();
        DIP_2 = DensityUtils.dpToPx(2.0f);
        DIP_4 = DensityUtils.dpToPx(4.0f);
    }
}
