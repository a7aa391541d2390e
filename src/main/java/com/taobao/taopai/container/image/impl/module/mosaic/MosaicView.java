/*
 * Lets the user paint strokes over a loaded image and shows a grid-sampled mosaic only under those
 * strokes. Touch moves extend a path that updateMosaic renders into a transparent mask bitmap; the
 * mosaic is then composited through that mask with DST_IN, and onDraw blits the result.
 * setImagePath loads the source asynchronously, drops all derived bitmaps so they are rebuilt
 * lazily, and replays any restore call that arrived before the image. Finished strokes are kept as
 * MosaicSegment objects in two lists: all strokes, and those added since the last setIntercept,
 * which resetCurrent and undo trim.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quanoto.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;

import java.util.ArrayList;
import java.util.List;

/**
 * 马赛克效果容器
 */

public class MosaicView extends View {
    private Paint mPaint;
    private Path mCurrentPath = new Path();
    private Bitmap mBitmap;
    private Bitmap mMosaicBitmap;
    private Bitmap mCompositeBitmap;
    private Bitmap mTouchBitmap;
    //网格的宽度
    private int mMosaicGridWidth;
    /**
     * Every finished stroke in drawing order; updateMosaic repaints the mask from this list, so
     * removing an entry here is what erases it.
     */
    private List<MosaicSegment> mMosaicSegments = new ArrayList<>();
    private List<MosaicSegment.PointAndTime> pointAndTimes = new ArrayList<>();
    private long downTime;
    /**
     * Strokes added since the last setIntercept call, appended together with mMosaicSegments so
     * their tails stay aligned for undo.
     */
    private List<MosaicSegment> mCurrentMosaicSegments = new ArrayList<>();
    /**
     * Starts true, so touches are ignored until setIntercept(false).
     */
    private boolean intercept = true;
    private ImageOptions options;
    /**
     * Holds a restore request received while mBitmap was still null; setImagePath replays it once
     * the image arrives.
     */
    DrawingTrack mDrawingTrack = null;
    CanvasMake mCanvasMake = null;

    public MosaicView(Context context) {
        super(context);
        init();
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MosaicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public List<MosaicSegment> getMosaicSegments() {
        // Returns the live list, not a copy, so callers see later undo and reset changes.
        return mMosaicSegments;
    }

    /**
     * Creates the composite only when missing or recycled, and only when mBitmap is usable;
     * otherwise it returns the current field, which may be null.
     */
    private Bitmap genCompositeBitmap() {
        if ((mCompositeBitmap == null || isBitmapRecycled(mCompositeBitmap)) && !isBitmapRecycled(mBitmap)) {
            mCompositeBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        return mCompositeBitmap;
    }

    private Bitmap genMosaicBitmap() {
        if (mMosaicBitmap == null || isBitmapRecycled(mMosaicBitmap)) {
            mMosaicBitmap = generateMosaicBitmap();
        }
        return mMosaicBitmap;
    }

    /**
     * Scales mBitmap to the view width, then fills each grid cell with the colour of that cell's
     * top-left pixel. It returns null before layout (width or height 0), without a bitmap, or on
     * OutOfMemoryError.
     */
    private Bitmap generateMosaicBitmap() {
        try {
            Bitmap compositeBitmap = null;
            int width = this.getWidth();
            int height = this.getHeight();
            if (width > 0 && height > 0 && mBitmap != null && !mBitmap.isRecycled()) {
                //调整大小至与view一致
                float widthScale = width * 1.0f / mBitmap.getWidth();
                // For a 720 px wide image in a 1080 px view the scale is 1.5, and the height is
                // scaled by the same factor, so the aspect ratio is kept; mBitmap is replaced by
                // the scaled copy.
                if (widthScale != 1) {
                    //调整大小至与view一致
                    Matrix matrix = new Matrix();
                    matrix.postScale(widthScale, widthScale);
                    mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
                }
                compositeBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(compositeBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                int mMosaicWidth = mMosaicGridWidth;
                int bitmapWidth = mBitmap.getWidth();
                int bitmapHeight = mBitmap.getHeight();
                //马赛克的行数和列数
                int numrows = (int) Math.ceil(bitmapWidth * 1.0f / mMosaicWidth);
                int numcolms = (int) Math.ceil(bitmapHeight * 1.0f / mMosaicWidth);
                for (int i = 0; i < numrows; i++) {
                    for (int j = 0; j < numcolms; j++) {
                        int startx = i * mMosaicWidth;
                        int starty = j * mMosaicWidth;
                        int endx = startx + mMosaicWidth;
                        int endy = starty + mMosaicWidth;
                        if (endx > bitmapWidth) {
                            endx = bitmapWidth;
                        }
                        if (endy > bitmapHeight) {
                            endy = bitmapHeight;
                        }
                        // The top-left pixel always lies inside the bitmap because startx <
                        // bitmapWidth and starty < bitmapHeight for every loop index.
                        int color = mBitmap.getPixel(startx, starty);
                        Rect rect = new Rect(startx, starty, endx, endy);
                        paint.setColor(color);
                        canvas.drawRect(rect, paint);
                    }
                }
            }
            return compositeBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setPathEffect(new CornerPathEffect(10));
        Resources res = getResources();
        // Stroke width comes from the dimension resource oc and grid size from ob; setStrokeWidth
        // and restore can later change the stroke width.
        int mStrokeWidth = res.getDimensionPixelSize(R.dimen.oc);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(Color.BLUE);
        mMosaicGridWidth = res.getDimensionPixelSize(R.dimen.ob);
        BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(getContext());
        // Decoding is capped at the loaded-bitmap size reported by BitmapSizeUtil.
        this.options = new ImageOptions.Builder().override(bitmapSize.getWidth(), bitmapSize.getHeight()).build();
    }

    private boolean isBitmapRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Builds the mask from all segments plus the in-progress path, then keeps the mosaic only
     * where the mask has alpha. Passing false keeps the mask between calls, so strokes drawn
     * during ACTION_MOVE accumulate; passing true frees it, so the next call starts from an empty
     * mask and removed segments vanish.
     */
    private void updateMosaic(boolean recycleTouchBitmap) {
        // Nothing can be composited before the mosaic exists, for example before layout.
        if (isBitmapRecycled(mMosaicBitmap)) {
            return;
        }
        if (isBitmapRecycled(mTouchBitmap)) {
            mTouchBitmap = Bitmap.createBitmap(mMosaicBitmap.getWidth(), mMosaicBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas touchCanvas = new Canvas(mTouchBitmap);
        for (MosaicSegment mosaicSegment : mMosaicSegments) {
            touchCanvas.drawPath(mosaicSegment.path, mosaicSegment.paint);
        }
        touchCanvas.drawPath(mCurrentPath, mPaint);
        genCompositeBitmap();
        genMosaicBitmap();
        touchCanvas.setBitmap(mCompositeBitmap);
        touchCanvas.drawARGB(0, 0, 0, 0);
        touchCanvas.drawBitmap(mMosaicBitmap, 0, 0, mPaint);
        // DST_IN keeps composite pixels only where the mask is opaque; the blue stroke colour
        // itself never shows.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        touchCanvas.drawBitmap(mTouchBitmap, 0, 0, mPaint);
        // mPaint is reset because it is also the stroke paint copied into new segments at
        // ACTION_UP; a leftover DST_IN mode would be copied with it.
        mPaint.setXfermode(null);
        touchCanvas.save();
        if (recycleTouchBitmap) {
            mTouchBitmap.recycle();
            mTouchBitmap = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only bitmaps are freed; the segment lists survive, so a reattached view can rebuild its
        // output after a new setImagePath.
        if (mMosaicBitmap != null) {
            mMosaicBitmap.recycle();
            mMosaicBitmap = null;
        }
        if (mCompositeBitmap != null) {
            mCompositeBitmap.recycle();
            mCompositeBitmap = null;
        }

        if (mTouchBitmap != null) {
            mTouchBitmap.recycle();
            mTouchBitmap = null;
        }

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mCompositeBitmap != null && !mCompositeBitmap.isRecycled()) {
            canvas.drawBitmap(mCompositeBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With intercept true the event is not consumed and returns false; otherwise every event
        // is consumed.
        if (!intercept) {
            genMosaicBitmap();
            genCompositeBitmap();
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mCurrentPath.reset();
                    mCurrentPath.moveTo(x, y);
                    pointAndTimes = new ArrayList<>();
                    // Point times are stored relative to ACTION_DOWN, so the first point has time
                    // 0.
                    downTime = event.getEventTime();
                    pointAndTimes.add(new MosaicSegment.PointAndTime(new Point(x, y), 0));
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurrentPath.lineTo(x, y);
                    pointAndTimes.add(new MosaicSegment.PointAndTime(new Point(x, y), event.getEventTime() - downTime));
                    updateMosaic(false);
                    postInvalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // The path and paint are copied because mCurrentPath is reset below and
                    // mPaint's stroke width may change later.
                    Path addPath = new Path();
                    addPath.addPath(mCurrentPath);
                    Paint paint = new Paint(mPaint);
                    MosaicSegment mosaicSegment = new MosaicSegment(addPath, paint);
                    mosaicSegment.setPointAndTimes(pointAndTimes);
                    mMosaicSegments.add(mosaicSegment);
                    mCurrentMosaicSegments.add(mosaicSegment);
                    mCurrentPath.reset();
                    // The mask is freed so the next update repaints from the segment list alone.
                    updateMosaic(true);
                    postInvalidate();
                    break;
            }
            return true;
        }
        return false;
    }

    public void setImagePath(String imagePath) {
        // Any previous cached mosaic, composite and mask are dropped because they were derived
        // from the old image; they are regenerated lazily on the next touch or update.
        ImageSupport.getImageBitmap(imagePath, options).subscribe(result -> {
            Bitmap bitmap = result.getBitmap();
            if (bitmap == null) {
                return;
            }
            mBitmap = bitmap;
            if (mMosaicBitmap != null) {
                mMosaicBitmap.recycle();
                mMosaicBitmap = null;
            }
            if (mCompositeBitmap != null) {
                mCompositeBitmap.recycle();
                mCompositeBitmap = null;
            }
            if (mTouchBitmap != null) {
                mTouchBitmap.recycle();
                mTouchBitmap = null;
            }
            if (mDrawingTrack != null) {
                restore(mDrawingTrack, mCanvasMake);
                mDrawingTrack = null;
            }
        });
    }


    public void setStrokeWidth(int strokeWidth) {
        mPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Removes strokes added since the last setIntercept call, including restored ones, and
     * repaints from what remains.
     */
    public void resetCurrent() {
        if (mCurrentMosaicSegments.isEmpty()) {
            return;
        }
        mMosaicSegments.removeAll(mCurrentMosaicSegments);
        mCurrentMosaicSegments.clear();
        updateMosaic(true);
        postInvalidate();
    }

    /**
     * Rebuilds segments from the PathShape2D children of a track, ignoring other node types.
     * Without an image the request is stored and replayed by setImagePath.
     */
    public void restore(DrawingTrack drawingTrack, CanvasMake canvasMake) {
        if (mBitmap == null) {
            mDrawingTrack = drawingTrack;
            mCanvasMake = canvasMake;
            return;
        }
        NodeList<? extends Node> childNodes = drawingTrack.getChildNodes();
        for (Node node : childNodes) {
            if (!(node instanceof PathShape2D)) {
                continue;
            }
            PathShape2D pathShape2D = (PathShape2D) node;
            // This also leaves mPaint at the last shape's stroke width, so new touch strokes use
            // it afterwards.
            mPaint.setStrokeWidth(pathShape2D.getStrokeWidth());
            // stored as triples: x, y, time
            float floats[] = (float[]) pathShape2D.getPath().getObjectProperty(256);

            Paint paint = new Paint(mPaint);
            Path dstPath = new Path();
            List<MosaicSegment.PointAndTime> pointAndTimes = new ArrayList<>();
            if (floats != null && floats.length > 0) {
                // Integer division ignores a trailing incomplete triple; for 7 floats only 2
                // points are read. The time value is truncated to long.
                for (int i = 0; i < floats.length / 3; i++) {
                    if (i == 0) {
                        dstPath.moveTo(floats[i * 3], floats[i * 3 + 1]);
                    } else {
                        dstPath.lineTo(floats[i * 3], floats[i * 3 + 1]);
                    }
                    pointAndTimes.add(new MosaicSegment.PointAndTime(new Point((int) floats[i * 3], (int) floats[i * 3 + 1]), (long) floats[i * 3 + 2]));
                }
            }
            MosaicSegment mosaicSegment = new MosaicSegment(dstPath, paint);
            mosaicSegment.setPointAndTimes(pointAndTimes);
            mMosaicSegments.add(mosaicSegment);
            mCurrentMosaicSegments.add(mosaicSegment);
        }
        // Posted so the rebuild runs later on the view's message queue, when the view may already
        // have a size; generateMosaicBitmap needs non-zero width and height.
        post(() -> {
            genMosaicBitmap();
            genCompositeBitmap();
            updateMosaic(true);
            postInvalidate();
        });
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
        // Clearing here starts a new session, so resetCurrent afterwards cannot remove earlier
        // strokes, though undo still can.
        if (mCurrentMosaicSegments != null) {
            mCurrentMosaicSegments.clear();
        }
    }

    public void undo() {
        if (mMosaicSegments.isEmpty()) {
            return;
        }
        // Both lists receive each new segment together, so their last entries normally match; if
        // the current list was cleared, only the full list shrinks.
        mMosaicSegments.remove(mMosaicSegments.size() - 1);
        if (!mCurrentMosaicSegments.isEmpty()) {
            mCurrentMosaicSegments.remove(mCurrentMosaicSegments.size() - 1);
        }
        updateMosaic(true);
        postInvalidate();
    }

    /**
     * One finished stroke: the path, a private copy of the paint it was drawn with, and its
     * sampled points; pointAndTimes stays null until setPointAndTimes is called.
     */
    public static class MosaicSegment {
        public Path path;
        public Paint paint;
        public List<PointAndTime> pointAndTimes;

        public MosaicSegment(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }

        public List<PointAndTime> getPointAndTimes() {
            return pointAndTimes;
        }

        public void setPointAndTimes(List<PointAndTime> pointAndTimes) {
            this.pointAndTimes = pointAndTimes;
        }

        /**
         * One touch sample in view pixels with its time in milliseconds since the stroke began, as
         * recorded in onTouchEvent or read from restored data.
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
}
