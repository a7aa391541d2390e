/*
 * Holds the state of one swipe gesture: touch points, offsets, and an integer position measured
 * against total, a scaled total, a limit and a saved position. touchDown records where a touch
 * starts, and moveTo reports each step through onMoved. setPosition keeps the previous position
 * and calls onPositionChanged, and both hooks can be overridden. The predicates compare position
 * with lastPosition and these bounds.
 */
package swipe2;

import android.graphics.PointF;

public class SwipeState {

    public float offsetX;
    public float offsetY;
    public int total;
    public int scaledTotal;

    {
        this.scaledTotal = 0;
    }

    public PointF downPoint = new PointF();
    public PointF lastPoint = new PointF();
    public int position;
    public int lastPosition;
    public int startPosition;
    public float scale = 1.0f;
    public float density = 1.7f;
    public boolean touching = false;
    public int limit;
    public int savedPosition;

    {
        this.lastPosition = 0;
        this.startPosition = 0;
        this.limit = -1;
        this.savedPosition = 0;
    }

    public void onPositionChanged(int newPosition, int oldPosition) {}

    /**
     * scaledTotal is total times scale, truncated: total 200 and scale 0.5 give 100.
     */
    public void setScale(float value) {
        scale = value;
        scaledTotal = (int)(total * scale);
    }

    /**
     * Only position, lastPosition and total are copied; scale and scaledTotal keep their current
     * values.
     */
    public void copyFrom(SwipeState other) {
        position = other.position;
        lastPosition = other.lastPosition;
        total = other.total;
    }

    /**
     * lastPoint is set only by touchDown, while moveTo updates downPoint. After moves, this
     * therefore compares the latest point with the touch-down point.
     */
    public boolean isHorizontalScroll() {
        PointF down = downPoint;
        float dx = down.x - lastPoint.x;
        float dy = down.y - lastPoint.y;
        return Math.abs(dx) > Math.abs(dy);
    }

    public final void moveTo(float x, float y) {
        // dx and dy are measured from the previous point, and then downPoint moves on, so each
        // offset covers one step. Moving from (10,10) to (15,30) gives offsetX 5 and offsetY
        // 20/1.7, about 11.8.
        onMoved(x, y, x - downPoint.x, y - downPoint.y);
        downPoint.set(x, y);
    }

    public void touchDown(float x, float y) {
        touching = true;
        startPosition = position;
        lastPoint.set(x, y);
        downPoint.set(x, y);
    }

    public final void setPosition(int value) {
        int oldPosition = position;
        lastPosition = oldPosition;
        position = value;
        onPositionChanged(value, oldPosition);
    }

    public void onMoved(float x, float y, float dx, float dy) {
        setOffset(dx, dy / density);
    }

    public void setTotal(int value) {
        total = value;
        recomputeScaled();
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setScaleForLength(int length) {
        // Total 300 and length 100 give scale 1/3 and scaledTotal 100. A total of 0 yields an
        // infinite or NaN scale, not an exception.
        float newScale = (length * 1f) / total;
        scale = newScale;
        scaledTotal = length;
    }

    public void recomputeScaled() {
        scaledTotal = (int)(scale * total);
    }

    public boolean isNegative(int n) {
        return n < 0;
    }

    /**
     * True only on the step that reaches scaledTotal from below: 90 then 100, with scaledTotal
     * 100.
     */
    public boolean crossedThreshold() {
        return lastPosition < getScaledTotal() && position >= getScaledTotal();
    }

    public float getProgress() {
        int t = total;
        // A total of 0 gives 0 instead of dividing; position 50 of 200 gives 0.25.
        if (t == 0) {
            return 0f;
        } else {
            return (position * 1f) / t;
        }
    }

    public int getLimit() {
        int l = limit;
        // The default limit of -1, or any negative limit, falls back to total.
        if (l < 0) {
            return total;
        }
        else {
            return l;
        }
    }

    public int getScaledTotal() {
        return scaledTotal;
    }

    public boolean isAtEnd() {
        return position >= savedPosition;
    }

    /**
     * True when the position returns to 0 from a nonzero one. isStartOfSwipe is the reverse: it
     * leaves 0 for a positive value.
     */
    public boolean isLeavingStart() {
        if (lastPosition == 0) {
            return false;
        } else {
            return isAtOrigin();
        }
    }

    public boolean isStartOfSwipe() {
        if (lastPosition == 0) {
            return isPastStart();
        } else {
            return false;
        }
    }

    public boolean crossedTotal() {
        return lastPosition < total && position >= total;
    }

    public boolean isPastStart() {
        return position > 0;
    }

    public boolean isChanged() {
        return position != startPosition;
    }

    public boolean isAt(int value) {
        return position == value;
    }

    public boolean isAtOrigin() {
        return position == 0;
    }

    public boolean isBeyondLimit() {
        return position > getLimit();
    }

    public boolean isAtScaledEnd() {
        return position >= getScaledTotal();
    }

    public void endTouch() {
        touching = false;
    }

    public void saveLast() {
        savedPosition = position;
    }
}
