/*
 * A horizontal time strip that maps the video's duration linearly onto its width and draws a
 * translucent rectangle over one time range, from mStartMs to mEndMs, when the overlay is shown.
 * The caller sets the duration and the longest allowed clip, then places the range either directly
 * or centred on the screen through showInitClipAreaOverlay. While the overlay is shown, a touch
 * near either end of the rectangle drags that end. Each change of an end goes to the listener,
 * framed by onDragStart and onDragEnd.
 */
package com.taobao.taopai.business.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.tixel.api.android.TimelineThumbnailer;

/**
 * The video's time strip in the horizontal scroll view, with an overlay over one time range whose
 * two ends are dragged to change it (the thumbnails are not drawn).
 */
public class TPVideoClipAreaView extends View {

    private final Paint mOverlayPaint = new Paint();
    /**
     * Optional; every call to it is null-checked.
     */
    private VideoClipAreaChangedListener mListener;
    /**
     * Video length in ms; 0 disables touch handling and collapses every x to 0.
     */
    private int mDuration;
    /**
     * Caps the range's length both when it is placed and while it is dragged; set it before
     * showInitClipAreaOverlay, or the range there is empty.
     */
    private int mMaxClipDuration;
    private boolean mKeyFrameFilled;
    private boolean mOverlayShown;
    private int mStartMs;
    private int mEndMs;
    /**
     * 0 when no end is held, 1 for the start end, 2 for the end end.
     */
    private int mDragEdge;

    public TPVideoClipAreaView(Context context) {
        super(context);
        mOverlayPaint.setColor(0x66FFCC00);
    }

    public void setClipAreaChangedListener(VideoClipAreaChangedListener listener) {
        mListener = listener;
    }

    public void setMaxClipDuration(int maxClipDuration) {
        mMaxClipDuration = maxClipDuration;
    }

    public void setDuration(TimelineThumbnailer thumbnailer, int duration, int timeSequence) {
        mDuration = duration;
        mKeyFrameFilled = true;
    }

    public boolean isKeyFrameFilled() {
        return mKeyFrameFilled;
    }

    public void initClipAreaOverlay(int width, int clipMs) {
        mStartMs = 0;
        mEndMs = Math.min(clipMs, mDuration);
    }

    public void hideClipAreaOverlay() {
        mOverlayShown = false;
        invalidate();
    }

    public void showDragOverlayRange(int startMs, int endMs) {
        mStartMs = startMs;
        mEndMs = endMs;
        mOverlayShown = true;
        invalidate();
    }

    /** Shows an overlay of the given length from the time at the screen's centre and reports it. */
    public void showInitClipAreaOverlay(int clipMs) {
        int[] location = new int[2];
        getLocationInWindow(location);
        // The screen centre's x in this view's coordinates, since the view's left in the window
        // may be negative once it is scrolled.
        int centre = getResources().getDisplayMetrics().widthPixels / 2 - location[0];
        // Worked in long so that duration times x cannot overflow; e.g. duration 60000, width 3000
        // and centre 1540 give start 30800.
        int start = getWidth() == 0 ? 0 : (int) ((long) mDuration * Math.max(0, centre) / getWidth());
        // Pulls the start back so a clip of clipMs still fits; with clipMs 10000 the 30800 stays,
        // and the end becomes min(40800, 60000) = 40800 when the max is at least 10000.
        start = Math.min(start, Math.max(0, mDuration - clipMs));
        showDragOverlayRange(start, Math.min(start + Math.min(clipMs, mMaxClipDuration), mDuration));
        if (mListener != null) {
            mListener.onClipStartChanged(mStartMs);
            mListener.onClipEndChanged(mEndMs);
        }
    }

    private float xOf(int ms) {
        // Inverse of the touch mapping; the float cast keeps the division from truncating to whole
        // ms.
        return mDuration == 0 ? 0 : getWidth() * (float) ms / mDuration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOverlayShown) {
            canvas.drawRect(xOf(mStartMs), 0, xOf(mEndMs), getHeight(), mOverlayPaint);
        }
    }

    /** A touch near either end of the shown overlay drags that end. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mOverlayShown || mDuration == 0 || getWidth() == 0) {
            return false;
        }
        // Touch tolerance of 16dp around each end.
        float slop = getResources().getDisplayMetrics().density * 16;
        // The finger's x as a time, clamped to 0..duration even when the finger leaves the view.
        int ms = (int) Math.max(0, Math.min(mDuration, (long) mDuration * event.getX() / getWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start is tested first, so when both ends lie within the slop the start is
                // the one dragged.
                mDragEdge = Math.abs(event.getX() - xOf(mStartMs)) < slop ? 1
                        : Math.abs(event.getX() - xOf(mEndMs)) < slop ? 2 : 0;
                if (mDragEdge == 0) {
                    // Not taking the down leaves the gesture to the parent scroller, and this view
                    // then gets no more of its events.
                    return false;
                }
                if (mListener != null) {
                    mListener.onDragStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragEdge == 1 && ms < mEndMs) {
                    // Keeps the start before the end and the range no longer than the max; e.g.
                    // end 40000, max 15000 and finger at 20000 give start 25000.
                    mStartMs = Math.max(ms, mEndMs - mMaxClipDuration);
                    if (mListener != null) {
                        mListener.onClipStartChanged(mStartMs);
                    }
                } else if (mDragEdge == 2 && ms > mStartMs) {
                    // Same limits seen from the end: it stays after the start and within max of
                    // it.
                    mEndMs = Math.min(ms, mStartMs + mMaxClipDuration);
                    if (mListener != null) {
                        mListener.onClipEndChanged(mEndMs);
                    }
                }
                invalidate();
                return true;
            // Any other action, up and cancel included, releases the held end and reports the
            // drag's end.
            default:
                mDragEdge = 0;
                if (mListener != null) {
                    mListener.onDragEnd();
                }
                return true;
        }
    }

    public interface VideoClipAreaChangedListener {
        void onClipStartChanged(long startTime);

        void onClipEndChanged(long endTime);

        void onDragStart();

        void onDragEnd();
    }
}
