/*
 * A zoomable image view whose crop region is a full-width band centred vertically, with its height
 * in the proportions of a 85.6 by 54 card. onMeasure computes the band and passes it to
 * setCropRect. onDraw moves the band inward by a stroke margin. getCroppedImage copies that band
 * out of the drawing cache. The image can come from a file path or a bitmap, and it can be
 * replaced by a rotated copy.
 */
package com.quanoto.modules.image.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quanoto.base.ui.image.photoview.PhotoView;

import app.util.DensityUtils;

import java.io.File;

public class ImageCropView extends PhotoView {
    /**
     * Band in view pixel coordinates, rewritten by every onMeasure and then every onDraw, so
     * getCroppedImage uses whatever the latest of those calls left.
     */
    private RectF mBitmapRect;

    private int mCropHeight;

    public ImageCropView(Context context) {
        this(context, null);
    }

    /**
     * Runs from the three-argument constructor, which the other two chain to, so every instance
     * has mCropHeight set; with a 1080 px screen width it is (int)(1080 * 54 / 85.6) = 681.
     */
    private void init() {
        this.setAllowParentInterceptOnEdge(false);
        // 按卡片比例 85.6mm x 54mm 计算裁剪高度
        mCropHeight = (int) (DensityUtils.getScreenWidth() * 54f / 85.6f);
        mBitmapRect = new RectF();
    }

    /**
     * 获取裁剪后的图片
     */
    public Bitmap getCroppedImage() {
        setDrawingCacheEnabled(true);
        Bitmap bitmap = getDrawingCache();
        if (bitmap == null) {
            return null;
        }
        // Width and height are right minus left and bottom minus top, each truncated to int. For
        // example, after onMeasure on a 1080x1920 view with crop height 681 the rect is 0,620 to
        // 1080,1300 (integer halves 960 and 340), a 1080x680 region; after onDraw each side is
        // moved inward by the stroke margin.
        return Bitmap.createBitmap(bitmap, (int) mBitmapRect.left, (int) mBitmapRect.top, (int) (mBitmapRect.right - mBitmapRect.left), (int) (mBitmapRect.bottom - mBitmapRect.top));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // One scaled pixel plus one; the band is pulled in by this amount on all four sides, so
        // the copied region leaves out that margin.
        int strokeWidth = DensityUtils.scaleInt(1) + 1;
        // h / 2 and mCropHeight / 2 are int divisions, each truncated before the stroke is added.
        mBitmapRect.top = h / 2 - mCropHeight / 2 + strokeWidth;
        mBitmapRect.left = strokeWidth;
        mBitmapRect.right = w - strokeWidth;
        mBitmapRect.bottom = h / 2 + mCropHeight / 2 - strokeWidth;

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getWidth();
        int h = getHeight();
        mBitmapRect.top = h / 2 - mCropHeight / 2;
        mBitmapRect.left = 0;
        mBitmapRect.right = w;
        mBitmapRect.bottom = h / 2 + mCropHeight / 2;
        // The band passed here has no stroke inset; that inset is applied only in onDraw.
        setCropRect(mBitmapRect);
    }

    /**
     * 旋转图片
     */
    public void rotate(float degress) {
        // Builds a filtered copy of the current bitmap rotated by the given degrees and shows it
        // instead. A drawable that is not a BitmapDrawable is left unchanged.
        Matrix m = new Matrix();
        m.postRotate(degress);
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            setImageBitmap(bitmap);
        }
    }

    /**
     * 设置图片的路径
     */
    public void setCropImage(String path) {
        // An empty path or a file that does not exist returns silently and keeps the image already
        // shown.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        setImageURI(Uri.fromFile(file));
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setCropBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and leaves the current image in place.
        if (bitmap == null) {
            return;
        }
        setImageBitmap(bitmap);
    }
}
