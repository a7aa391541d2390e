/*
 * Shows one image at a time in a zoomable child view for crop preview, and remembers for each
 * image the transform matrix and crop mode it was left with. setNewImage saves the outgoing
 * image's matrix into mCache, then shows the new image from the LRU bitmap cache or decodes it off
 * the main thread through queryImgAsync and setRealImgData. updateClipMode changes the crop ratio
 * and moves every saved entry to the new mode. pinnedImage keeps decoded bitmaps for chosen
 * images, and getClipBmps later draws each one through its saved matrix and cuts away the mode's
 * padding.
 */
package com.quanoto.modules.seeding.like.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.Pair;
import android.widget.RelativeLayout;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.quanoto.modules.brick.image.imagepicker.Image;

import app.util.DensityUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 此布局用于图片裁切预览
 */
public class ClipPreviewLayout extends RelativeLayout {

    /**
     * Saved framing per image: the child view's scale matrix plus the crop mode active when the
     * user left that image; written in setNewImage and updateScaleMatrix, read by setRealImgData
     * and getClipBmps.
     */
    private Map<Image, Pair<Matrix, ClipImageLayout2.ClipImageMode>> mCache = new HashMap<>(50);

    /**
     * Decoded display bitmaps; LruCache is built without a sizeOf override here, so the limit is
     * 30 entries, not bytes.
     */
    private LruCache<Image, Bitmap> mImageCache = new LruCache<>(30);

    /**
     * Bitmaps of pinned images, kept outside the LRU so getClipBmps can use them without decoding
     * again.
     */
    private Map<Image, Bitmap> mSelectedCache = new HashMap<>(20);

    /**
     * Image whose bitmap is currently shown; set only in setRealImgData, so it lags behind a
     * request that is still decoding.
     */
    private Image lastImage;

    /**
     * Most recently requested image; an async decode is only shown if its image still equals this.
     */
    private Image mPendingImage;

    private ClipPreviewImageView mZoomImageView;

    /**
     * Runs during construction, before layout, so getWidth and getHeight are 0 and the paddings
     * stay 0 until updateClipMode recomputes them.
     */
    private ClipImageLayout2.ClipImageMode mClipImageMode = getClipImageModeByCode(1);

    private int mHorizontalPadding = 60;

    private ClipImageLayout2.ClipImageMode mDefaultClipMode = getClipImageModeByCode(1);

    public ClipPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mZoomImageView = new ClipPreviewImageView(context);
        addView(mZoomImageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Draws the source through the saved matrix onto a bitmap the size of this view, so the result
     * matches what the preview showed, then crops away the mode's padding. Example: view 1080x1440
     * in mode 2 has paddings 0 and 315, giving a 1080x810 crop at (0, 315). With a null matrix
     * nothing is drawn and a blank crop is returned.
     */
    private Bitmap clip(Bitmap preBitmap, Pair<Matrix, ClipImageLayout2.ClipImageMode> matrixInfo) {
        Bitmap tempBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBitmap);
        if (matrixInfo.first != null) {
            canvas.drawBitmap(preBitmap, matrixInfo.first, new Paint());
        }

        int left = 0;
        int top = 0;
        int vertical = left + mClipImageMode.horizontalPadding;
        int horizontal = top + mClipImageMode.verticalPadding;
        // The padding comes from the current mClipImageMode, not from the mode stored in the pair.
        tempBitmap = Bitmap.createBitmap(tempBitmap, vertical, horizontal, getWidth() - 2 * mClipImageMode.horizontalPadding, getHeight() - 2 * mClipImageMode.verticalPadding);
        return tempBitmap;
    }

    /**
     * Turns a mode code into the padding that centres the crop frame in this view; code 0 is a
     * square, 1 a 3:4 frame and 2 a 4:3 frame. Example for 1080x1440: code 0 gives vertical
     * padding (1440-1080)/2 = 180; code 2 gives height 1440 wide-based 1080/4*3 = 810 and vertical
     * padding 315. Any other code returns a mode with default fields.
     */
    private ClipImageLayout2.ClipImageMode getClipImageModeByCode(int mode) {
        ClipImageLayout2.ClipImageMode result = new ClipImageLayout2.ClipImageMode();
        switch (mode) {
            case 0:
                result.mode = 0;
                int base = getHeight();
                int textMax = getWidth();
                if (base > textMax) {
                    //1:1
                    result.horizontalPadding = 0;
                    result.verticalPadding = (base - textMax) / 2;
                } else {
                    result.horizontalPadding = (textMax - base) / 2;
                    result.verticalPadding = 0;
                }
                break;
            case 1:
                result.mode = 1;
                // Integer division comes before the multiply, so 1440/4*3 = 1080 and a 1080-wide
                // view gets horizontal padding 0.
                int width = getHeight() / 4 * 3;
                result.horizontalPadding = (getWidth() - width) / 2;
                result.verticalPadding = 0;
                break;
            case 2:
                result.mode = 2;
                int height = getWidth() / 4 * 3;
                result.horizontalPadding = 0;
                result.verticalPadding = (getHeight() - height) / 2;
                break;
        }
        return result;
    }

    /**
     * Decodes a file at most roughly screen size, then rotates it upright from its EXIF tag. The
     * first pass reads only the dimensions; the second decodes with the sample size.
     */
    private Bitmap getFitBmp(String path) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(path, opts);

        int imgWidth = opts.outWidth;
        int imgHeight = opts.outHeight;
        int widthRatio = 1;
        int heightRatio = 1;

        int maxWidth = DensityUtils.getScreenWidth();
        int maxHeight = DensityUtils.getUsableHeight(getContext());
        int maxRatio = 1;
        //如果图片的宽或者高其中一条边超过了屏幕大小,则予以缩放
        if (imgWidth > maxWidth || imgHeight > maxHeight) {
            // Integer ratios: a 4000x3000 image on a 1080x1920 screen gives 3 and 1, so
            // inSampleSize is 3; a side just over the limit gives ratio 1 and no reduction.
            widthRatio = imgWidth / maxWidth;
            heightRatio = imgHeight / maxHeight;
            maxRatio = Math.max(widthRatio, heightRatio);
            opts.inSampleSize = maxRatio;
        }

        opts.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeFile(path, opts);
        int angle = readPictureDegree(path);
        if (angle == 0) {
            return bitmap;
        }
        // Rotates around the bitmap centre; createBitmap with the matrix yields the turned pixels,
        // with swapped sides for 90 or 270 degrees.
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // Without memory for a rotated copy, the unrotated bitmap is returned rather than
            // nothing.
            return bitmap;
        }
    }



    /**
     * Any throwable from reading widthPixels is rethrown unchanged through sneakyThrow.
     */
    private int getScreenWidth() {
        try {
            return DisplayMetrics.getwidthPixels(getContext().getResources().getDisplayMetrics());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Decodes on the io scheduler and handles the result on the main thread, where view calls are
     * allowed. Decode errors are only printed.
     */
    private void queryImgAsync(final Image selectedImg, final String url, final boolean isDefaultSelect) {
        Observable.just(url).map(s -> getFitBmp(s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    // A pinned decode only fills mSelectedCache and does not change what is shown.
                    if (isDefaultSelect) {
                        mSelectedCache.put(selectedImg, item);
                    } else if (selectedImg == mPendingImage) {
                        setRealImgData(selectedImg, item);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Restores a saved framing when mCache has one, using its mode's padding or the current mode
     * when that is null; otherwise the image starts with no matrix and the current mode's border.
     */
    private void setRealImgData(Image selectedImg, Bitmap bmp) {
        mImageCache.put(selectedImg, bmp);
        if (mCache.get(selectedImg) != null) {
            Pair<Matrix, ClipImageLayout2.ClipImageMode> info = mCache.get(selectedImg);
            ClipImageLayout2.ClipImageMode clipImageMode = null;
            if (info != null) {
                clipImageMode = info.second;
            }
            if (clipImageMode == null) {
                clipImageMode = mClipImageMode;
            }
            mZoomImageView.setOrientation(readPictureDegree(selectedImg.getImagePath()) + "");
            mZoomImageView.setScaleMatrix(info != null ? info.first : null);
            mZoomImageView.setVerticalBorderPadding(clipImageMode.verticalPadding);
            mZoomImageView.setHorizontalBorderPadding(clipImageMode.horizontalPadding);
        } else {
            mZoomImageView.setOrientation(readPictureDegree(selectedImg.getImagePath()) + "");
            mZoomImageView.setScaleMatrix(null);
            setLayout(bmp);
        }
        // lastImage is updated only after display, so the next setNewImage saves this image's
        // matrix.
        mZoomImageView.setImageBitmap(bmp);
        lastImage = selectedImg;
    }

    private void setLayout(final Bitmap preBitmap) {
        mZoomImageView.setVerticalBorderPadding(mClipImageMode.verticalPadding);
        mZoomImageView.setHorizontalBorderPadding(mClipImageMode.horizontalPadding);
        requestLayout();
    }

    private int mSelectImageCount = 0;


    /**
     * Resets framings, the selection count and the shown image, but leaves both bitmap caches as
     * they are.
     */
    public void clearCache() {
        mCache.clear();
        mSelectImageCount = 0;
        lastImage = null;
    }

    public void drawBorder() {
        mZoomImageView.needDynamicBorder(true);
        mZoomImageView.setVerticalBorderPadding(mClipImageMode.verticalPadding);
        mZoomImageView.setHorizontalBorderPadding(mClipImageMode.horizontalPadding);
        mZoomImageView.invalidate();
    }

    /**
     * Returns null for a null list. Each image uses its pinned bitmap or is decoded on the calling
     * thread. When clipping, an image with a saved pair uses it, the shown image uses the view's
     * live matrix, and any other image is added uncropped.
     */
    public List<Bitmap> getClipBmps(List<Image> imagePath, boolean isClip) {
        List<Bitmap> result = new ArrayList<>();

        if (imagePath == null) {
            return null;
        }


        for (Image image : imagePath) {
            Bitmap cacheBmp = mSelectedCache.get(image);
            if (cacheBmp == null) {
                cacheBmp = getFitBmp(image.getImagePath());
            }
            if (isClip) {
                Pair<Matrix, ClipImageLayout2.ClipImageMode> matrixPair = mCache.get(image);
                try {
                    if (matrixPair != null) {
                        Bitmap tempBitmap = clip(cacheBmp, matrixPair);
                        result.add(tempBitmap);
                    } else if (image == lastImage) {
                        Bitmap tempBitmap = clip(cacheBmp, new Pair<>(mZoomImageView.getScaleMatrix(), mClipImageMode));
                        result.add(tempBitmap);
                    } else {
                        result.add(cacheBmp);
                    }
                } catch (Exception e) {
                    // A failed clip skips that image, so the result can be shorter than the input
                    // list.
                    e.printStackTrace();
                }
            } else {
                result.add(cacheBmp);
            }
        }
        return result;
    }

    public int getClipMode(){
        return mClipImageMode.mode;
    }

    /**
     * Copies from the LRU cache when the bitmap is already decoded, otherwise decodes in the
     * background into mSelectedCache.
     */
    public void pinnedImage(Image image) {
        if (mImageCache.get(image) != null) { //如果已经缓存就直接放入selectedCache
            mSelectedCache.put(image, mImageCache.get(image));
        } else {
            queryImgAsync(image, image.getImagePath(), true);
        }
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public int readPictureDegree(String path) {
        // Returns 0 for an empty path, a file ExifInterface cannot open, or any orientation other
        // than the three plain rotations.
        int degree = 0;

        if (TextUtils.isEmpty(path)) {
            return degree;
        }
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (Exception e) {
            return degree;
        }

        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;
    }

    /**
     * 当有新的图片要进行裁剪预览时调用
     */
    public void setNewImage(Image image) {
        // The count rises for a selected image and falls otherwise, never going below 0.
        if (image == null) {
            return;
        }
        if (image.getSelected()) {
            mSelectImageCount += 1;
        } else {
            mSelectImageCount -= 1;
        }
        if (mSelectImageCount < 0) {
            mSelectImageCount = 0;
        }

        // Set before the same-image check so a decode that is still running for this image will
        // still be shown.
        mPendingImage = image;
        if (lastImage == image) {
            return;
        }

        // Saves the outgoing image's matrix and mode before setRealImgData replaces lastImage;
        // doing it later would store the new image's matrix.
        if (lastImage != null) {
            mCache.put(lastImage, new Pair<>(mZoomImageView.getScaleMatrix(), mClipImageMode));
        }

        Bitmap bmp = mImageCache.get(image);
        if (bmp == null) {
            queryImgAsync(image, image.getImagePath(),false);
        } else {
            setRealImgData(image, bmp);
        }
    }


    /**
     * 切换裁剪比例
     */
    public void updateClipMode(int code) {
        // Choosing the current mode again at the same size is a no-op and keeps the user's framing.
        ClipImageLayout2.ClipImageMode newMode = getClipImageModeByCode(code);
        if (mClipImageMode != null && mClipImageMode.mode == code
                && mClipImageMode.horizontalPadding == newMode.horizontalPadding
                && mClipImageMode.verticalPadding == newMode.verticalPadding) {
            return;
        }
        mClipImageMode = newMode;
        mZoomImageView.setVerticalBorderPadding(mClipImageMode.verticalPadding);
        mZoomImageView.setHorizontalBorderPadding(mClipImageMode.horizontalPadding);
        // Resets the shown image to fit the new frame, then updateScaleMatrix writes the new mode
        // into every saved entry.
        mZoomImageView.resetImg();
        updateScaleMatrix();
    }

    private void updateScaleMatrix() {
        if (mCache.isEmpty()) {
            return;
        }
        for (Image key : mCache.keySet()) {
            // Replacing the value of an existing key does not change the HashMap's structure, so
            // this loop does not throw ConcurrentModificationException. Every saved image keeps its
            // own matrix and gets the new mode; the shown image takes the current matrix.
            mCache.put(key, new Pair<>(key == lastImage ? mZoomImageView.getScaleMatrix() : mCache.get(key).first, mClipImageMode));
        }
    }


    /**
     * 根据图片宽高比选择裁剪比例
     */
    public ClipImageLayout2.ClipImageMode getClipMode(Bitmap b) {
        // Picks a mode from the width/height ratio: 0.875 up to 1.1666667 is square, narrower is
        // mode 1, wider is mode 2. Example: 1080x1920 gives 0.5625, mode 1; 1920x1080 gives about
        // 1.78, mode 2. A null bitmap gets the square mode.
        if (b == null) {
            return getClipImageModeByCode(0);
        }
        ClipImageLayout2.ClipImageMode result = new ClipImageLayout2.ClipImageMode();
        float ratio = (float) b.getWidth() / (float) b.getHeight();
        if (ratio >= 0.875f && ratio <= 1.1666667f) {
            result = getClipImageModeByCode(0);
        } else if (ratio < 0.875f) {
            result = getClipImageModeByCode(1);
        } else if (ratio >= 1.1666667f){
            result = getClipImageModeByCode(2);
        }
        return result;
    }

    public boolean hasBorder() {
        return mZoomImageView.hasBorder();
    }

    public void needBorder(boolean hasBorder) {
        mZoomImageView.needDynamicBorder(hasBorder);
    }

    public void setImageTouchListener(ClipPreviewImageView.ImageTouchListener imageTouchListener) {
        mZoomImageView.setImageTouchListener(imageTouchListener);
    }

    /**
     * Drops the image from both bitmap caches; its saved framing in mCache stays.
     */
    public void unPinnedImage(Image image) {
        mSelectedCache.remove(image);
        mImageCache.remove(image);
    }

    // 原样抛出任意异常，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast is not checked and the throwable is thrown as it is;
        // the RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
