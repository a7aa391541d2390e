// Stand-in for the Taopai video SDK's timeline trim bar (com.taobao.taopai.business.module.seekLine.SeekLineLayout);
// a device SDK view that is not served by the registry. It shows no frames and takes no drags; it keeps the
// trimmed range the clip page reads. Only the members the tree's pages call.
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.tixel.api.android.TimelineThumbnailer;

/**
 * The trim bar of the clip page: the part of the video kept runs from the left to the right
 * progress (milliseconds). Without a preset it starts at 0 and is at most the maximum clip length.
 */
public class SeekLineLayout extends FrameLayout {

    /** Told when the user moves the range or the play position, or tries to go below the minimum. */
    public interface SeekTimelineCallback {
        void restart(int progress, boolean isMin);

        void seekTo(int progress);

        void reachMin(long min);
    }

    private TimelineThumbnailer thumbnailer;
    private SeekTimelineCallback callback;
    private long videoDurationMs;
    private long maxCutTimeMs;
    private long minCutTimeMs;
    private long leftProgress;
    private long rightProgress;
    private long currentTimeMs;
    private boolean autoPlay = true;
    private boolean touchEnable = true;
    private boolean showTime = true;
    private boolean targetPlaying;
    private long scrollPos;

    public SeekLineLayout(Context context) {
        super(context);
    }

    public SeekLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMinCutTime(long minMs) {
        this.minCutTimeMs = minMs;
    }

    /** The range starts at 0 and covers the video, at most maxMs of it. */
    public void initData(TimelineThumbnailer thumbnailer, long videoDurationMs, long maxMs) {
        this.thumbnailer = thumbnailer;
        this.videoDurationMs = videoDurationMs;
        this.maxCutTimeMs = maxMs;
        this.leftProgress = 0;
        this.rightProgress = maxMs > 0 ? Math.min(videoDurationMs, maxMs) : videoDurationMs;
        this.currentTimeMs = 0;
    }

    /** The range is the preset [startMs, endMs], cut to the video and the maximum; play starts at currentMs. */
    public void initData(TimelineThumbnailer thumbnailer, long videoDurationMs, long maxMs,
                         long startMs, long endMs, long currentMs) {
        initData(thumbnailer, videoDurationMs, maxMs);
        long start = Math.max(0, Math.min(startMs, videoDurationMs));
        long end = Math.max(start, Math.min(endMs, videoDurationMs));
        if (maxMs > 0 && end - start > maxMs) {
            end = start + maxMs;
        }
        this.leftProgress = start;
        this.rightProgress = end;
        this.currentTimeMs = currentMs;
    }

    /** A music window: the preset [inMs, outMs] (the whole window when out is not past in) and its scroll position. */
    public void initData(TimelineThumbnailer thumbnailer, long durationMs, long maxMs,
                         long inMs, long outMs, long scrollMs, boolean showThumbs) {
        if (outMs > inMs) {
            initData(thumbnailer, durationMs, maxMs, inMs, outMs, inMs);
        } else {
            initData(thumbnailer, durationMs, maxMs);
        }
        this.scrollPos = scrollMs;
    }

    public void setSeekTimelineCallback(SeekTimelineCallback callback) {
        this.callback = callback;
    }

    public long getLeftProgress() {
        return leftProgress;
    }

    public long getRightProgress() {
        return rightProgress;
    }

    /** The range as it stands, whether or not the move that ended was the first one. */
    public long getLeftProgress(boolean firstMove) {
        return leftProgress;
    }

    public long getRightProgress(boolean firstMove) {
        return rightProgress;
    }

    public long getScrollPos(boolean firstMove) {
        return scrollPos;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setTargetPlaying(boolean playing) {
        this.targetPlaying = playing;
    }

    /** The player's position, in milliseconds. */
    public void updateCurrentTimeMillis(long timeMs) {
        this.currentTimeMs = timeMs;
    }

    /** Play reached the end of the range: it starts again at the left end. */
    public void positionAnim() {
        currentTimeMs = leftProgress;
        if (callback != null) {
            callback.restart((int) leftProgress, false);
        }
    }

    public void destroy() {
        onDestroy();
    }

    public void onDestroy() {
        callback = null;
        thumbnailer = null;
    }
}
