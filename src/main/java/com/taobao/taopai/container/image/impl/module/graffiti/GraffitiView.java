/*
 * Freehand drawing view that turns touch strokes into segments and draws every finished segment,
 * then the stroke in progress on top. Each stroke keeps a copy of its path and paint plus its
 * points, each with milliseconds since the finger went down. Touches are ignored while intercept
 * is true, which is the starting state, so setIntercept(false) must come before any drawing.
 * mSegments holds every stroke, while mCurrentSegments holds those added since the last
 * setIntercept call, which resetCurrent removes again. restore rebuilds segments from a
 * DrawingTrack's path shapes, whose float data is read as x, y, time triples.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.util.ArrayList;
import java.util.List;

public class GraffitiView extends View {
    /**
     * Every finished stroke in draw order; getSegments hands out this same list, not a copy.
     */
    private List<Segment> mSegments = new ArrayList<>();
    private long downTime;
    private Path mCurrentPath = new Path();
    private Paint mPaint;
    private List<Segment.PointAndTime> pointAndTimes = new ArrayList<>();
    /**
     * Starts true, so touches fall through to views below until setIntercept(false) is called.
     */
    private boolean intercept = true;

    /**
     * Strokes added since the last setIntercept call; each is also in mSegments, and resetCurrent
     * removes exactly these.
     */
    private List<Segment> mCurrentSegments = new ArrayList<>();

    public GraffitiView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        // 宽度 12px
        mPaint.setStrokeWidth(12);
        // 笔触拐弯处的形状
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // 形状两头的形状
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Saved segments draw with their own paint copies; only the live path uses mPaint, so a
        // color change shows at once on the stroke being drawn.
        for (Segment segment : mSegments) {
            canvas.drawPath(segment.getPath(), segment.getPaint());
        }
        canvas.drawPath(mCurrentPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so no later MOVE or UP events arrive here.
        if (intercept) {
            return false;
        }
        // Coordinates are truncated to whole pixels because they are stored in a Point.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //按下时
                mCurrentPath.reset();
                mCurrentPath.moveTo(x, y); // 起始点
                // A new list rather than clear(), because the previous segment still holds a
                // reference to the old list.
                pointAndTimes = new ArrayList<>();
                // Times are offsets from this moment: a MOVE at event time 1250 after a DOWN at
                // 1000 is stored as 250, and the first point is always 0.
                downTime = event.getEventTime();
                pointAndTimes.add(new Segment.PointAndTime(new Point(x, y), 0));
                break;
            case MotionEvent.ACTION_MOVE: //移动时
                mCurrentPath.lineTo(x, y); // 每次手指移动时，需要移动到的点
                postInvalidate();
                pointAndTimes.add(new Segment.PointAndTime(new Point(x, y), event.getEventTime() - downTime));
                break;
            case MotionEvent.ACTION_UP:
                //将手绘的路径保存到分段中，然后记录分段中的画笔参数
                Path copy = new Path();
                // The path is copied because mCurrentPath is reset below and reused for the next
                // stroke; the paint is copied so later setColor calls leave this stroke unchanged.
                copy.addPath(mCurrentPath); //拷贝一份Path
                Paint paint1 = new Paint(mPaint);
                Segment segment = new Segment(paint1, copy);
                segment.setPointAndTimes(pointAndTimes);
                mSegments.add(segment);
                mCurrentSegments.add(segment);
                //重置mCurrentPath路径，为下次手绘无痕做准备
                mCurrentPath.reset();
                postInvalidate();
                break;
            default:
                break;
        }

        //返回true，保证接着往下分发事件
        return true;
    }

    public void resetCurrent() {
        if (mCurrentSegments.isEmpty()) {
            return;
        }
        // Segment does not override equals, so removal matches by identity.
        mSegments.removeAll(mCurrentSegments);
        mCurrentSegments.clear();
        postInvalidate();
    }

    public void restore(DrawingTrack drawingTrack, CanvasMake canvasMake) {
        Paint2D tempPaint;
        Paint paint;
        Segment segment;
        for (Node node : drawingTrack.getChildNodes()) {
            if (node instanceof PathShape2D) {
                PathShape2D pathShape2D = (PathShape2D) node;
                Path2D path2D = pathShape2D.getPath();
                if (path2D == null) {
                    continue;
                }
                tempPaint = pathShape2D.getStrokePaint();
                // Only solid-color strokes change the color; any other kind keeps the color mPaint
                // already had. The change stays on mPaint, so later hand-drawn strokes use it too.
                if (tempPaint instanceof SolidColor) {
                    mPaint.setColor(((SolidColor) tempPaint).getColor());
                }
                paint = new Paint(mPaint);
                // The float array is read in steps of three (x, y, time). A trailing incomplete
                // group is skipped: 7 floats give 2 points.
                float[] floats = (float[]) path2D.getObjectProperty(256);
                Path path = new Path();
                List<Segment.PointAndTime> pointAndTimeList = new ArrayList<>();
                if (floats != null && floats.length > 0) {
                    for (int i = 0; i < floats.length / 3; i++) {
                        if (i == 0) {
                            path.moveTo(floats[i * 3], floats[i * 3 + 1]);
                        } else {
                            path.lineTo(floats[i * 3], floats[i * 3 + 1]);
                        }
                        // The time is truncated to a whole long, and x and y are truncated to int
                        // for the Point, while the Path keeps the float positions.
                        pointAndTimeList.add(new Segment.PointAndTime(new Point((int) floats[i * 3], (int) floats[i * 3 + 1]), (long) floats[i * 3 + 2]));
                    }
                }
                // A segment is added even when no floats were found, giving an empty path that
                // draws nothing.
                segment = new Segment(paint, path);
                segment.setPointAndTimes(pointAndTimeList);
                mSegments.add(segment);
                mCurrentSegments.add(segment);
            }
        }
        postInvalidate();
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
        // Clearing the list makes the strokes made so far permanent, so a later resetCurrent
        // cannot remove them.
        if (mCurrentSegments != null) {
            mCurrentSegments.clear();
        }
    }

    public void undo() {
        if (mSegments.isEmpty()) {
            return;
        }
        // Drops the newest stroke, and also the newest entry of mCurrentSegments while it has any,
        // so resetCurrent will not look for it again.
        mSegments.remove(mSegments.size() - 1);
        if (!mCurrentSegments.isEmpty()) {
            mCurrentSegments.remove(mCurrentSegments.size() - 1);
        }
        postInvalidate();
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GraffitiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public List<Segment> getSegments() {
        return mSegments;
    }

    /**
     * Segment：承装每次手势操作的类
     * 两个参数，一个是Path，另一个是Paint
     */
    public static class Segment {
        public Path path;
        public Paint paint;
        /**
         * Stays null until setPointAndTimes is called; both places in this view that create
         * segments call it right away.
         */
        public List<PointAndTime> pointAndTimes;

        public Segment(Paint paint, Path path) {
            this.paint = paint;
            this.path = path;
        }

        public Paint getPaint() {
            return paint;
        }

        public Path getPath() {
            return path;
        }

        public List<PointAndTime> getPointAndTimes() {
            return pointAndTimes;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public void setPath(Path path) {
            this.path = path;
        }

        public void setPointAndTimes(List<PointAndTime> pointAndTimes) {
            this.pointAndTimes = pointAndTimes;
        }

        /**
         * One sampled touch point plus its time in milliseconds after the stroke's DOWN event.
         */
        public static class PointAndTime {
            public Point point;
            public long time;

            public PointAndTime(Point point, long time) {
                this.point = point;
                this.time = time;
            }
        }
    }

    /**
     * Affects the live stroke and later ones only, because finished segments hold their own paint
     * copies.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }
}
