/*
 * Builds the merged mosaic image for one page from a saved DrawingTrack. merge loads the page
 * image, makes a blocky copy in which each block takes one pixel's color, and draws the track's
 * stroke paths into a mask. It then keeps the blocky pixels only under the strokes. The work
 * finishes asynchronously in the image subscription, and the callback gets the result only if
 * loading and mosaic creation succeed. The class also creates the overlay fragment and holds the
 * group reference the fragment uses.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.quanoto.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.ArrayList;
import java.util.List;

public class MosaicOverlayModule extends CustomModule {

    MosaicModuleGroup mModuleGroup;

    @Override
    public void merge(int index, Context context, int width, int height, Object restoreValue, ImageMergeCallback callback) {
        if (restoreValue instanceof DrawingTrack) {
            // Output bitmap of the requested size; it is filled later inside the subscription and
            // passed to the callback.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            BitmapSize size = BitmapSizeUtil.getLoadedBitmapSize(context);
            // The page image is loaded at the size given by BitmapSizeUtil, not at the output
            // size.
            ImageOptions config = new ImageOptions.Builder()
                    .override(size.getWidth(), size.getHeight())
                    .build();
            ImageSupport.getImageBitmap(getEditorSession().getImageEditor().getImagePath(index), config)
                    .subscribe((BitmapDrawable drawable) -> {
                        Bitmap thumb = drawable.getBitmap();
                        if (thumb == null) {
                            // A missing bitmap ends the merge without calling the callback.
                            return;
                        }
                        List<Segment> mSegments = new ArrayList<>();
                        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        mPaint.setStyle(Paint.Style.STROKE);
                        // 抗锯齿
                        mPaint.setAntiAlias(true);
                        // 笔触拐弯处的形状
                        mPaint.setStrokeJoin(Paint.Join.ROUND);
                        // 形状两头的形状
                        mPaint.setStrokeCap(Paint.Cap.ROUND);
                        // Rounds the joints of the straight-line polyline with a radius of 10.
                        mPaint.setPathEffect(new CornerPathEffect(10));
                        for (Node node : ((DrawingTrack) restoreValue).getChildNodes()) {
                            if (node instanceof PathShape2D) {
                                PathShape2D pathShape2D = (PathShape2D) node;
                                // Each shape's stroke width is copied into its own paint, so
                                // segments keep their own widths.
                                mPaint.setStrokeWidth(pathShape2D.getStrokeWidth());
                                Paint paint = new Paint(mPaint);
                                // Same x, y, time triples as the graffiti view restores; only x
                                // and y are used here.
                                float[] floats = (float[]) pathShape2D.getPath().getObjectProperty(256);
                                Path path = new Path();
                                if (floats != null && floats.length > 0) {
                                    for (int i = 0; i < floats.length / 3; i++) {
                                        if (i == 0) {
                                            path.moveTo(floats[i * 3], floats[i * 3 + 1]);
                                        } else {
                                            path.lineTo(floats[i * 3], floats[i * 3 + 1]);
                                        }
                                    }
                                }
                                mSegments.add(new Segment(path, paint));
                            }
                        }
                        // The block size comes from a dimension resource.
                        Bitmap mosaicBitmap = generateMosaicBitmap(width, height, thumb, context.getResources().getDimensionPixelSize(R.dimen.ob));
                        if (mosaicBitmap == null) {
                            return;
                        }

                        // Mask bitmap; it starts fully transparent, so only pixels under a stroke
                        // get alpha.
                        Bitmap alphaBitmap = Bitmap.createBitmap(mosaicBitmap.getWidth(), mosaicBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(alphaBitmap);
                        for (Segment segment : mSegments) {
                            c.drawPath(segment.path, segment.paint);
                        }
                        // The same canvas is pointed at the output bitmap, and drawARGB with all
                        // zeros clears it to transparent.
                        c.setBitmap(bitmap);
                        c.drawARGB(0, 0, 0, 0);
                        c.drawBitmap(mosaicBitmap, 0, 0, mPaint);
                        // DST_IN keeps the mosaic already drawn only where the mask has alpha,
                        // scaled by that alpha, and leaves everything else transparent.
                        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        c.drawBitmap(alphaBitmap, 0, 0, mPaint);
                        mPaint.setXfermode(null);
                        c.save();
                        // The intermediate bitmaps are freed here; only the output bitmap goes on
                        // to the callback.
                        alphaBitmap.recycle();
                        mosaicBitmap.recycle();
                        if (callback != null) {
                            callback.onMerged(bitmap);
                        }
                    });
        }
    }

    public static class Segment {
        public Path path;
        public Paint paint;

        public Segment(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    /**
     * Returns a mosaic of the image scaled to match the given width, or null when the size is not
     * positive, the image is missing or recycled, or memory runs out. Height scales by the same
     * factor, so the result may be taller or shorter than the given height.
     */
    private Bitmap generateMosaicBitmap(int width, int height, Bitmap thumb, int mosaicSize) {
        try {
            if (width > 0 && height > 0 && thumb != null && !thumb.isRecycled()) {
                float scale = width * 1.0f / thumb.getWidth();
                // For example, a width of 1080 with a 540-pixel-wide image gives a scale of 2.
                if (scale != 1) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    thumb = Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(), matrix, false);
                }

                int w = thumb.getWidth();
                int h = thumb.getHeight();
                Bitmap mosaic = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mosaic);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // rowNum is the number of blocks across the width, and colNum the number down the
                // height. For example, w = 1000 and mosaicSize = 48 give ceil(20.83) = 21 blocks,
                // with the last one clipped to 40 pixels.
                int rowNum = (int) Math.ceil(w * 1.0f / mosaicSize);
                int colNum = (int) Math.ceil(h * 1.0f / mosaicSize);
                for (int i = 0; i < rowNum; ++i) {
                    for (int j = 0; j < colNum; ++j) {
                        int left = i * mosaicSize;
                        int top = j * mosaicSize;
                        int right = left + mosaicSize;
                        if (right > w) {
                            right = w;
                        }
                        int bottom = top + mosaicSize;
                        if (bottom > h) {
                            bottom = h;
                        }
                        // Each block is filled with the color of its top-left pixel.
                        int color = thumb.getPixel(left, top);

                        Rect rect = new Rect(left, top, right, bottom);
                        paint.setColor(color);
                        canvas.drawRect(rect, paint);
                    }
                }
                return mosaic;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CustomFragment createFragment() {
        return new MosaicOverlayFragment();
    }

    public MosaicModuleGroup getModuleGroup() {
        return mModuleGroup;
    }

    /**
     * Set by MosaicModuleGroup when it creates this module.
     */
    public void setModuleGroup(MosaicModuleGroup mModuleGroup) {
        this.mModuleGroup = mModuleGroup;
    }

}
