package com.quanoto.modules.comment.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.util.DensityUtils;
import com.quanoto.modules.comment.PageMoveAction;
import com.quanoto.modules.comment.imaging.core.IMGMode;
import com.quanoto.modules.comment.imaging.core.StickerText;
import com.quanoto.modules.comment.imaging.core.clip.IMGClip;
import com.quanoto.modules.comment.imaging.core.sticker.Sticker;
import com.quanoto.modules.comment.imaging.core.sticker.StickerListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * One picture being edited: drawn centred and fitted in the view, with brush and mosaic strokes
 * over it, a clip step (crop frame, quarter turns) and sticker views laid on top. saveBitmap draws
 * all of it at the picture's own size.
 */
public class IMGView extends FrameLayout implements StickerListeners.StickerCallback {
    /**
     * A touch this close to an edge of the clip frame drags that edge.
     */
    private static final float CLIP_TOUCH = DensityUtils.dpToPx(24f);
    private static final float STROKE_WIDTH = DensityUtils.dpToPx(20f);
    /**
     * The mosaic's cells: the picture's width is cut into this many.
     */
    private static final int MOSAIC_CELLS = 32;

    private Bitmap mImage;
    private Bitmap mMosaicImage;
    private IMGMode mMode = IMGMode.NONE;
    /**
     * The brush: 0 paints the mosaic, any other value that colour.
     */
    private int mPenColor = 0;
    private boolean mLocked;
    /**
     * Where the picture is drawn, in view coordinates.
     */
    private final RectF mFrame = new RectF();
    /**
     * Strokes in picture coordinates, oldest first.
     */
    private final List<Stroke> mStrokes = new ArrayList<>();
    private Stroke mStroke;

    /**
     * The clip step works on a copy with the strokes drawn in; the picture and strokes from before
     * it come back on cancel.
     */
    private Bitmap mClipSource;
    private Bitmap mBeforeClip;
    private final List<Stroke> mStrokesBeforeClip = new ArrayList<>();
    private final RectF mClipFrame = new RectF();
    private IMGClip.Anchor mAnchor;
    private float mLastX;
    private float mLastY;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mClipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static final class Stroke {
        final Path path = new Path();
        /**
         * 0 for a mosaic stroke, else the brush colour.
         */
        final int color;
        final float width;

        Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }
    }

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mClipPaint.setStyle(Paint.Style.STROKE);
        mClipPaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImage = bitmap;
        mStrokes.clear();
        updateMosaic();
        updateFrame();
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return mImage;
    }

    public IMGMode getMode() {
        return mMode;
    }

    /**
     * Entering CLIP starts a clip step over the whole picture; leaving it any other way than
     * doClip cancels the step.
     */
    public void setMode(IMGMode mode) {
        if (mode == mMode) {
            return;
        }
        if (mMode == IMGMode.CLIP) {
            cancelClip();
        }
        if (mode == IMGMode.CLIP) {
            startClip();
        } else {
            mMode = mode;
        }
        invalidate();
    }

    public void setPenColor(int color) {
        mPenColor = color;
    }

    public int getPenColor() {
        return mPenColor;
    }

    public int getStrokeCount() {
        return mStrokes.size();
    }

    public void undoMosaic() {
        if (!mStrokes.isEmpty()) {
            mStrokes.remove(mStrokes.size() - 1);
            invalidate();
        }
    }

    public void undoMosaicAll() {
        mStrokes.clear();
        invalidate();
    }

    //------------------------------------------stickers---------------------------------------------

    public void addStickerText(StickerText text, PageMoveAction action) {
        IMGStickerTextView sticker = new IMGStickerTextView(getContext());
        sticker.setText(text);
        addSticker(sticker, action);
    }

    public void addStickerImg(Drawable drawable, PageMoveAction action) {
        addSticker(new IMGStickerImageView(getContext(), drawable), action);
    }

    private <V extends IMGStickerView> void addSticker(V sticker, PageMoveAction action) {
        sticker.registerCallback(this);
        sticker.registerMoveAction(action);
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        sticker.show();
    }

    public List<IMGStickerView> getStickers() {
        List<IMGStickerView> stickers = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof IMGStickerView) {
                stickers.add((IMGStickerView) getChildAt(i));
            }
        }
        return stickers;
    }

    /**
     * Hides every sticker's frame and handles and takes no more touches, so the picture can be
     * saved as it is shown.
     */
    public void stickerLocked() {
        mLocked = true;
        for (IMGStickerView sticker : getStickers()) {
            sticker.dismiss();
        }
    }

    public boolean isLocked() {
        return mLocked;
    }

    /**
     * Only one sticker is shown at a time.
     */
    @Override
    public <V extends View & Sticker> void onShowing(V sticker) {
        for (IMGStickerView other : getStickers()) {
            if (other != sticker) {
                other.dismiss();
            }
        }
        sticker.bringToFront();
    }

    @Override
    public <V extends View & Sticker> void onDismiss(V sticker) {
    }

    @Override
    public <V extends View & Sticker> boolean onRemove(V sticker) {
        sticker.unregisterCallback(this);
        removeView(sticker);
        return true;
    }

    //------------------------------------------clip---------------------------------------------

    private void startClip() {
        if (mImage == null) {
            return;
        }
        mBeforeClip = mImage;
        mStrokesBeforeClip.clear();
        mStrokesBeforeClip.addAll(mStrokes);
        // The strokes are drawn into the picture so that they turn and crop with it.
        mClipSource = renderImage();
        mStrokes.clear();
        mImage = mClipSource;
        mMode = IMGMode.CLIP;
        updateFrame();
        mClipFrame.set(mFrame);
    }

    public RectF getClipFrame() {
        return mClipFrame;
    }

    /**
     * Back to the picture as the clip step found it, not turned, the frame over all of it.
     */
    public void resetClip() {
        if (mMode != IMGMode.CLIP) {
            return;
        }
        mImage = mClipSource;
        updateFrame();
        mClipFrame.set(mFrame);
        invalidate();
    }

    public void cancelClip() {
        if (mMode != IMGMode.CLIP) {
            return;
        }
        mImage = mBeforeClip;
        mStrokes.clear();
        mStrokes.addAll(mStrokesBeforeClip);
        endClip();
    }

    /**
     * Crops the picture to the clip frame and ends the step.
     */
    public void doClip() {
        if (mMode != IMGMode.CLIP) {
            return;
        }
        if (!mFrame.isEmpty()) {
            float scale = mImage.getWidth() / mFrame.width();
            int left = clamp(Math.round((mClipFrame.left - mFrame.left) * scale), 0, mImage.getWidth() - 1);
            int top = clamp(Math.round((mClipFrame.top - mFrame.top) * scale), 0, mImage.getHeight() - 1);
            int right = clamp(Math.round((mClipFrame.right - mFrame.left) * scale), left + 1, mImage.getWidth());
            int bottom = clamp(Math.round((mClipFrame.bottom - mFrame.top) * scale), top + 1, mImage.getHeight());
            mImage = Bitmap.createBitmap(mImage, left, top, right - left, bottom - top);
        }
        endClip();
    }

    /**
     * Turns the picture a quarter turn to the left; the clip frame starts again over all of it.
     */
    public void doRotate() {
        if (mMode != IMGMode.CLIP) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(-90);
        mImage = Bitmap.createBitmap(mImage, 0, 0, mImage.getWidth(), mImage.getHeight(), matrix, true);
        updateFrame();
        mClipFrame.set(mFrame);
        invalidate();
    }

    private void endClip() {
        mClipSource = null;
        mBeforeClip = null;
        mStrokesBeforeClip.clear();
        mMode = IMGMode.NONE;
        updateMosaic();
        updateFrame();
        invalidate();
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    //------------------------------------------drawing---------------------------------------------

    /**
     * The picture with its strokes, at the picture's size.
     */
    public Bitmap saveBitmap() {
        Bitmap out = renderImage();
        if (out == null || mFrame.isEmpty()) {
            return out;
        }
        Canvas canvas = new Canvas(out);
        float scale = out.getWidth() / mFrame.width();
        for (IMGStickerView sticker : getStickers()) {
            canvas.save();
            canvas.scale(scale, scale);
            canvas.translate(sticker.getX() - mFrame.left, sticker.getY() - mFrame.top);
            float cx = sticker.getWidth() / 2f;
            float cy = sticker.getHeight() / 2f;
            canvas.rotate(sticker.getRotation(), cx, cy);
            canvas.scale(sticker.getScale(), sticker.getScale(), cx, cy);
            sticker.onSticker(canvas);
            canvas.restore();
        }
        return out;
    }

    private Bitmap renderImage() {
        if (mImage == null) {
            return null;
        }
        Bitmap out = mImage.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(out));
        return out;
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : mStrokes) {
            drawStroke(canvas, stroke);
        }
        if (mStroke != null) {
            drawStroke(canvas, mStroke);
        }
    }

    private void drawStroke(Canvas canvas, Stroke stroke) {
        mStrokePaint.setStrokeWidth(stroke.width);
        if (stroke.color == 0 && mMosaicImage != null) {
            mStrokePaint.setColor(Color.BLACK);
            mStrokePaint.setShader(new BitmapShader(mMosaicImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            mStrokePaint.setShader(null);
            mStrokePaint.setColor(stroke.color);
        }
        canvas.drawPath(stroke.path, mStrokePaint);
    }

    /**
     * The mosaic is the picture shrunk to a few cells a row and stretched back without smoothing.
     */
    private void updateMosaic() {
        if (mImage == null) {
            mMosaicImage = null;
            return;
        }
        int cell = Math.max(1, mImage.getWidth() / MOSAIC_CELLS);
        Bitmap small = Bitmap.createScaledBitmap(mImage, Math.max(1, mImage.getWidth() / cell),
                Math.max(1, mImage.getHeight() / cell), false);
        mMosaicImage = Bitmap.createScaledBitmap(small, mImage.getWidth(), mImage.getHeight(), false);
    }

    /**
     * Fits the picture in the view, centred, keeping its aspect ratio.
     */
    private void updateFrame() {
        if (mImage == null || getWidth() == 0 || getHeight() == 0) {
            mFrame.setEmpty();
            return;
        }
        float scale = Math.min(getWidth() / (float) mImage.getWidth(), getHeight() / (float) mImage.getHeight());
        float width = mImage.getWidth() * scale;
        float height = mImage.getHeight() * scale;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        mFrame.set(left, top, left + width, top + height);
    }

    public RectF getFrame() {
        return mFrame;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrame();
        if (mMode == IMGMode.CLIP) {
            mClipFrame.set(mFrame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mImage == null || mFrame.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.translate(mFrame.left, mFrame.top);
        float scale = mFrame.width() / mImage.getWidth();
        canvas.scale(scale, scale);
        canvas.drawBitmap(mImage, 0, 0, mPaint);
        drawStrokes(canvas);
        canvas.restore();
        if (mMode == IMGMode.CLIP) {
            drawClipFrame(canvas);
        }
    }

    /**
     * The clip frame with its thirds, the picture outside it dimmed.
     */
    private void drawClipFrame(Canvas canvas) {
        canvas.save();
        canvas.clipRect(mClipFrame, android.graphics.Region.Op.DIFFERENCE);
        canvas.drawColor(0x99000000);
        canvas.restore();
        mClipPaint.setStrokeWidth(3f);
        canvas.drawRect(mClipFrame, mClipPaint);
        mClipPaint.setStrokeWidth(1f);
        for (int i = 2; i < IMGClip.RATIOS.length; i++) {
            float x = mClipFrame.left + mClipFrame.width() * IMGClip.RATIOS[i];
            float y = mClipFrame.top + mClipFrame.height() * IMGClip.RATIOS[i];
            canvas.drawLine(x, mClipFrame.top, x, mClipFrame.bottom, mClipPaint);
            canvas.drawLine(mClipFrame.left, y, mClipFrame.right, y, mClipPaint);
        }
    }

    //------------------------------------------touch---------------------------------------------

    /**
     * While locked, or while painting or clipping, the picture takes every touch before the
     * stickers do.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mLocked || mMode == IMGMode.MOSAIC || mMode == IMGMode.CLIP || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLocked || mImage == null || mFrame.isEmpty()) {
            return mLocked;
        }
        if (mMode == IMGMode.MOSAIC) {
            return onStrokeTouch(event);
        }
        if (mMode == IMGMode.CLIP) {
            return onClipTouch(event);
        }
        // A press on the picture itself puts away the shown sticker.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (IMGStickerView sticker : getStickers()) {
                sticker.dismiss();
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean onStrokeTouch(MotionEvent event) {
        float scale = mImage.getWidth() / mFrame.width();
        float x = (event.getX() - mFrame.left) * scale;
        float y = (event.getY() - mFrame.top) * scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStroke = new Stroke(mPenColor, STROKE_WIDTH * scale);
                mStroke.path.moveTo(x, y);
                // A tap leaves a dot.
                mStroke.path.lineTo(x + 0.1f, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStroke != null) {
                    mStroke.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mStroke != null) {
                    mStrokes.add(mStroke);
                }
                mStroke = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                mStroke = null;
                break;
        }
        invalidate();
        return true;
    }

    private boolean onClipTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mAnchor = anchorAt(event.getX(), event.getY());
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mAnchor != null) {
                    RectF border = new RectF(0, 0, getWidth(), getHeight());
                    mAnchor.move(border, mClipFrame, event.getX() - mLastX, event.getY() - mLastY);
                    // The frame never leaves the picture.
                    if (!mClipFrame.intersect(mFrame)) {
                        mClipFrame.set(mFrame);
                    }
                    mLastX = event.getX();
                    mLastY = event.getY();
                    invalidate();
                }
                return true;
            default:
                mAnchor = null;
                return true;
        }
    }

    /**
     * The edges of the clip frame within reach of the point, as an anchor; null in the middle.
     */
    IMGClip.Anchor anchorAt(float x, float y) {
        if (x < mClipFrame.left - CLIP_TOUCH || x > mClipFrame.right + CLIP_TOUCH
                || y < mClipFrame.top - CLIP_TOUCH || y > mClipFrame.bottom + CLIP_TOUCH) {
            return null;
        }
        int value = 0;
        if (Math.abs(x - mClipFrame.left) < CLIP_TOUCH) {
            value |= 1;
        } else if (Math.abs(x - mClipFrame.right) < CLIP_TOUCH) {
            value |= 2;
        }
        if (Math.abs(y - mClipFrame.top) < CLIP_TOUCH) {
            value |= 4;
        } else if (Math.abs(y - mClipFrame.bottom) < CLIP_TOUCH) {
            value |= 8;
        }
        return IMGClip.Anchor.valueOf(value);
    }
}
