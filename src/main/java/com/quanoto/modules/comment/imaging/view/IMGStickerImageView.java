/*
 * Image sticker whose content view is an ImageView showing the sticker drawable rendered to a
 * bitmap. The bitmap is 120 dp wide, with its height kept to the drawable's aspect ratio. The
 * constructors that take attributes pass a null drawable to IMGStickerView.
 */
package com.quanoto.modules.comment.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.util.DensityUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * ==============================================================================
 * <p/>
 * IMGStickerImageView 图片贴图
 * <p/>
 * ==============================================================================
 */
public class IMGStickerImageView extends IMGStickerView {
    private ImageView mImageView;

    static {
        ReportUtil.addClassCallTime(605916794);
    }

    public IMGStickerImageView(Context context, Drawable drawable) {
        super(context, drawable);
    }

    public IMGStickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs, null);
    }

    public IMGStickerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, null);
    }


    @Override
    public View onCreateContentView(Context context) {
        mImageView = new ImageView(context);
        // mStickDrawable is inherited from IMGStickerView; it is rasterized once here, when the
        // content view is created.
        Bitmap bitmap = drawableToBitmap(mStickDrawable);
        mImageView.setImageBitmap(bitmap);
        return mImageView;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565 (2 bytes per pixel, no alpha); all others keep an alpha
        // channel with ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;//PixelFormat.OPAQUE= -1
        double ratio = intrinsicHeight * 1.0 / intrinsicWidth;
        // Example: a 200 x 100 drawable gives ratio 0.5; if 120 dp is 360 px, the bitmap is 360 x
        // 180, with the height truncated to int.
        Bitmap bitmap = Bitmap.createBitmap(DensityUtils.dpToPx(120.0f), (int) (ratio * DensityUtils.dpToPx(120.0f)),
                config);
        Canvas canvas = new Canvas(bitmap);

        // Bounds equal the bitmap size, so the drawable is scaled to fill it.
        drawable.setBounds(0, 0, DensityUtils.dpToPx(120.0f), (int) (ratio * DensityUtils.dpToPx(120.0f)));
        drawable.draw(canvas);
        return bitmap;
    }
}
