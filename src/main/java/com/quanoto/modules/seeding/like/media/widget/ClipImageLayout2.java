/*
 * Shows one image at a time in a ClipPreviewImageView and crops it to a window whose padding
 * depends on a clip mode code of 0, 1 or 2. setNewImage saves the outgoing image's view matrix and
 * mode into mCache. It then shows the next image from mImageCache, or decodes it off the main
 * thread through queryImgAsync. pinnedImage keeps decoded bitmaps in mSelectedCache, and
 * getClipBmps later draws each requested bitmap through a saved, live or computed matrix and cuts
 * out the padded window. Modes 0 and 2 and every crop read the layout's current size, so they give
 * usable results only after layout.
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
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.quanoto.R;
import com.quanoto.modules.brick.image.imagepicker.Image;

import app.util.DensityUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ClipImageLayout2 extends RelativeLayout {

    private ClipImageRatioWidget mClipModeWidget;
    private ClipPreviewImageView mZoomImageView;
    /**
     * The image currently displayed; assigned only in setRealImgData.
     */
    private Image lastImage;
    /**
     * The latest image passed to setNewImage; an async decode is displayed only if its image is
     * still this one.
     */
    private Image mPendingImage;
    /**
     * Per-image view matrix and clip mode, saved when the user moves away from an image and used
     * when cropping it.
     */
    private Map<Image, Pair<Matrix, ClipImageMode>> mCache = new HashMap<>(50);
    /**
     * With the default sizeOf, each entry counts as one, so this holds up to 30 bitmaps before
     * evicting the least recently used.
     */
    private LruCache<Image, Bitmap> mImageCache = new LruCache<>(30);
    /**
     * Bitmaps of pinned images; unlike mImageCache it never evicts, and entries leave only through
     * unPinnedImage.
     */
    private Map<Image, Bitmap> mSelectedCache = new HashMap<>(20);
    /**
     * Mode 1 reads only the screen width, so it can be computed here before the view has a size.
     */
    private ClipImageMode mClipImageMode = getClipImageModeByCode(1);

    /**
     * Given in dp and converted to pixels in the constructor; at density 3, 60 becomes 180 px.
     */
    private int mHorizontalPadding = 60;
    private int mDefaultClipMode = -1;
    /**
     * Raised or lowered by setNewImage according to the image's selected flag and never allowed
     * below zero.
     */
    private int mSelectImageCount = 0;

    /**
     * A mode code plus the crop inset in pixels on each side; the static getters throw
     * NullPointerException if given null.
     */
    public static class ClipImageMode {
        public int mode = 0;
        public int verticalPadding;
        public int horizontalPadding;

        public static int getMode(ClipImageMode clipImageMode) {
            return clipImageMode.mode;
        }

        public static int getVerticalPadding(ClipImageMode clipImageMode) {
            return clipImageMode.verticalPadding;
        }

        public static int getHorizontalPadding(ClipImageMode clipImageMode) {
            return clipImageMode.horizontalPadding;
        }
    }

    public ClipImageLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.dq));
        mZoomImageView = new ClipPreviewImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mZoomImageView.needDynamicBorder(true);
        mZoomImageView.setBackgroundColor(getResources().getColor(R.color.dq));
        this.addView(mZoomImageView, params);
        // Converts the dp value to pixels so the preview's initial border matches the screen
        // density.
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources().getDisplayMetrics());
        mZoomImageView.setHorizontalBorderPadding(mHorizontalPadding);
        mZoomImageView.setVerticalBorderPadding(0);
    }

    /**
     * Draws the bitmap through the matrix onto a transparent canvas the size of this layout, then
     * cuts out the rectangle inset by the current mClipImageMode padding. For a 1080x1440 layout
     * with vertical padding 180 and horizontal 0, the result is 1080x1080. A layout with no size
     * yet makes Bitmap.createBitmap throw.
     */
    private Bitmap clip(Bitmap bitmap, Pair<Matrix, ClipImageMode> matrix) {
        Bitmap clipBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(clipBitmap);
        // With no matrix nothing is drawn, and the crop is still taken from the empty canvas.
        if (matrix.first != null) {
            canvas.drawBitmap(bitmap, matrix.first, new Paint());
        }

        clipBitmap = Bitmap.createBitmap(clipBitmap, ClipImageMode.getHorizontalPadding(mClipImageMode), ClipImageMode.getVerticalPadding(mClipImageMode),
                this.getWidth() - ClipImageMode.getHorizontalPadding(mClipImageMode) * 2, this.getHeight() - ClipImageMode.getVerticalPadding(mClipImageMode) * 2);
        return clipBitmap;
    }


    /**
     * Builds the padding for a mode code; any code other than 0, 1 or 2 yields mode 0 with zero
     * padding.
     */
    private ClipImageMode getClipImageModeByCode(int code) {
        ClipImageMode clipImageMode = new ClipImageMode();
        switch (code) {
            case 0:
                clipImageMode.mode = 0;
                int width = getWidth();
                int height = getHeight();
                clipImageMode.horizontalPadding = 0;
                int verticalPadding;
                // Mode 0 centres a square of the layout's width, so 1080x1440 gives (1440-1080)/2
                // = 180 per side; a layout at least as wide as tall gets no padding.
                if (height > width) {
                    verticalPadding = (height - width) / 2;
                } else {
                    verticalPadding = 0;
                }
                clipImageMode.verticalPadding = verticalPadding;
                break;

            case 1:
                clipImageMode.mode = 1;
                // For a 1080 px screen, temp is 1440 and (1080-1440)/4 is -90, which is clamped to
                // 0 so the window spans the full width.
                int temp = getScreenWidth() / 3 * 4;
                int defaultPadding = (getScreenWidth() - temp) / 4;
                if (defaultPadding < 0) {
                    defaultPadding = 0;
                }
                clipImageMode.horizontalPadding = defaultPadding;
                clipImageMode.verticalPadding = 0;
                break;

            case 2:
                clipImageMode.mode = 2;
                // For a 1080 px screen the window is 810 high; in a 1440 px layout that leaves
                // (1440-810)/2 = 315 above and below.
                int windowHeight = getScreenWidth() / 4 * 3;
                int defaultHeight = (getHeight() - windowHeight) / 2;
                clipImageMode.horizontalPadding = 0;
                clipImageMode.verticalPadding = defaultHeight;
                break;
        }
        return clipImageMode;
    }

    /**
     * Reads only the bounds first, then decodes with a sample size from the whole-number ratio to
     * the screen. A 4000x3000 image on a 1080x2200 screen gives ratios 3 and 1, so it is decoded
     * with inSampleSize 3. The result is then rotated by the EXIF angle.
     */
    private Bitmap getFitBmp(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int screenWidth = DensityUtils.getScreenWidth();
        int screenHeight = DensityUtils.getUsableHeight(getContext());

        // An image only up to twice the screen size gives ratios of 1 and is decoded at full size.
        if (width > screenWidth || height > screenHeight) {
            int widthRatio = width / screenWidth;
            int heightRatio = height / screenHeight;
            int inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
            options.inSampleSize = inSampleSize;
        }
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        int degree = readPictureDegree(path);
        // An unreadable file gives a null bitmap, which is returned as is.
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }

        // 旋转图片
        Matrix m = new Matrix();
        // Rotating about the centre inside createBitmap gives a bitmap sized to the rotated
        // bounds, so 90 or 270 degrees swap width and height.
        m.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError ex) {
        }
        // Reached after an OutOfMemoryError, returning the decoded bitmap in its stored
        // orientation.
        return bitmap;
    }

    /**
     * Starting matrix for an image with no saved one, using the preview's current paddings. An
     * image narrower than the window but taller is scaled to the window width, and the opposite
     * case is scaled to its height. Otherwise the larger scale makes it cover the window. A
     * 540x720 bitmap in a 1080x1080 window gives scales 2 and 1.5, so 2 is used.
     */
    private Matrix getMatrix(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int width = getWidth();
        int height = getHeight();
        int dw = bitmap.getWidth();
        int dh = bitmap.getHeight();

        float scale;
        if (dw < (this.getWidth() - mZoomImageView.getHorizontalPadding() * 2) &&
                dh > (this.getHeight() - mZoomImageView.getVerticalPadding() * 2)) {
            scale = this.getWidth() * 1.0f - mZoomImageView.getHorizontalPadding() * 2;
            scale /= dw;
        } else if (dh < (this.getHeight() - mZoomImageView.getVerticalPadding() * 2) && dw > (this.getWidth() - mZoomImageView.getHorizontalPadding() * 2)) {
            scale = this.getHeight() * 1.0f - mZoomImageView.getVerticalPadding() * 2;
            scale /= dh;
        } else {
            float scale1 = this.getWidth() * 1.0f - mZoomImageView.getHorizontalPadding() * 2;
            scale1 /= dw;
            float scale2 = this.getHeight() * 1.0f - mZoomImageView.getVerticalPadding() * 2;
            scale2 /= dh;
            scale = Math.max(scale1, scale2);
        }
        // Integer division runs before the float conversion, so odd differences lose half a pixel.
        float tranX = (width - dw) / 2;
        float tranY = (height - dh) / 2;

        //图片摆在窗口中央
        matrix.postTranslate(tranX, tranY);
        // Scaling about the layout centre after the centring translate keeps the image centred.
        matrix.postScale(scale, scale, this.getWidth() / 2, this.getHeight() / 2);
        return matrix;
    }


    /**
     * Decodes on the IO scheduler and handles the result on the main thread. Pinned loads only
     * fill mSelectedCache. Other loads are shown if still pending, or else just cached. RxJava 2
     * rejects a null from map, so a failed decode ends in the printed error.
     */
    private void queryImgAsync(final Image image, String imagePath, final boolean isPinned) {
        Observable.just(imagePath)
                .map(path -> getFitBmp(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bmp -> {
                    if (isPinned) {
                        mSelectedCache.put(image, bmp);
                    } else if (image == mPendingImage) {
                        setRealImgData(image, bmp);
                    } else {
                        mImageCache.put(image, bmp);
                    }
                }, Throwable::printStackTrace);
    }

    @SneakyThrows
    private int getScreenWidth() {
        return DisplayMetrics.getwidthPixels(getContext().getResources().getDisplayMetrics());
    }

    /**
     * Applies the current mode's padding to the preview and requests a new layout pass.
     */
    private void setLayout(Bitmap bitmap) {
        mZoomImageView.setVerticalBorderPadding(ClipImageMode.getVerticalPadding(mClipImageMode));
        mZoomImageView.setHorizontalBorderPadding(ClipImageMode.getHorizontalPadding(mClipImageMode));
        requestLayout();
    }

    /**
     * Caches the bitmap and restores the image's saved matrix and mode padding, or a null matrix
     * with the current mode if none is saved. It passes the EXIF angle as a string such as "90"
     * and then displays the image. mClipImageMode itself is not changed here.
     */
    private void setRealImgData(Image image, Bitmap bitmap) {
        mImageCache.put(image, bitmap);

        Pair<Matrix, ClipImageMode> pair = mCache.get(image);
        if (pair != null) {
            pair = mCache.get(image);
            ClipImageMode clipImageMode = pair != null ? pair.second : null;
            if (clipImageMode == null) {
                clipImageMode = mClipImageMode;
            }

            mZoomImageView.setOrientation(readPictureDegree(image.getImagePath()) + "");
            mZoomImageView.setScaleMatrix(pair != null ? pair.first : null);
            mZoomImageView.setVerticalBorderPadding(ClipImageMode.getVerticalPadding(clipImageMode));
            mZoomImageView.setHorizontalBorderPadding(ClipImageMode.getHorizontalPadding(clipImageMode));
        } else {
            mZoomImageView.setOrientation(readPictureDegree(image.getImagePath()) + "");
            mZoomImageView.setScaleMatrix(null);
            setLayout(bitmap);
        }

        mZoomImageView.setImageBitmap(bitmap);
        lastImage = image;
    }

    public void unPinnedImage(Image image) {
        mSelectedCache.remove(image);
    }

    /**
     * Copies from the LRU cache so that a later eviction does not lose a pinned bitmap; otherwise
     * it decodes without displaying.
     */
    public void pinnedImage(Image image) {
        if (mImageCache.get(image) != null) {
            mSelectedCache.put(image, mImageCache.get(image));
        } else {
            queryImgAsync(image, image.getImagePath(), true);
        }
    }

    /**
     * After a mode change, every saved image gets the preview's current matrix and the new mode,
     * replacing its own saved matrix.
     */
    private void updateScaleMatrix() {
        if (mCache.isEmpty()) {
            return;
        }
        Set<Image> images = mCache.keySet();
        for (Image image : images) {
            Pair<Matrix, ClipImageMode> pair = new Pair(mZoomImageView.getScaleMatrix(), mClipImageMode);
            mCache.put(image, pair);
        }
    }

    /**
     * Clears only the saved matrices; both bitmap caches keep their entries.
     */
    public void clearCache() {
        mCache.clear();
    }

    /**
     * Returns null for a null list. Bitmaps not pinned are decoded on the calling thread. Without
     * addBorder the full decoded bitmaps are returned uncropped. With it, each image is cropped
     * through its saved pair, the live matrix if displayed, or a fitted matrix if never shown. An
     * image whose crop throws is skipped, so the list can be shorter than the input.
     */
    public List<Bitmap> getClipBmps(List<Image> images, boolean addBorder) {
        List<Bitmap> bitmaps = new ArrayList<>();
        if (images == null) {
            return null;
        }
        for (Image selectedImage : images) {
            Bitmap bmp = mSelectedCache.get(selectedImage);
            if (bmp == null) {
                bmp = getFitBmp(selectedImage.getImagePath());
            }

            if (!addBorder) {
                bitmaps.add(bmp);
                continue;
            }

            Pair<Matrix, ClipImageMode> pair = null;
            // The displayed image's saved pair is ignored, since its matrix may have changed since
            // it was saved.
            pair = selectedImage == lastImage ? null : mCache.get(selectedImage);
            try {
                if (pair != null) {
                    Bitmap clipBitmap = clip(bmp, pair);
                    bitmaps.add(clipBitmap);
                } else {
                    // The image on screen uses the live matrix rather than any saved pair.
                    if (selectedImage == lastImage) {
                        Pair matrix = new Pair(mZoomImageView.getScaleMatrix(), mClipImageMode);
                        Bitmap clipBitmap = clip(bmp, matrix);
                        bitmaps.add(clipBitmap);
                    } else {
                        Matrix matrix = getMatrix(bmp);
                        Pair tempPair = new Pair(matrix, mClipImageMode);
                        Bitmap clipBitmap = clip(bmp, tempPair);
                        bitmaps.add(clipBitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmaps;
    }

    public int getClipMode() {
        return ClipImageMode.getMode(mClipImageMode);
    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees; other values, an empty path and any
     * read error give 0.
     */
    public int readPictureDegree(String path) {
        if (TextUtils.isEmpty(path))
            return 0;
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientationCode = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientationCode) {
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
        } catch (Exception e) {
        }
        return degree;
    }

    /**
     * @param defaultClipMode 0:方形，1:长图,2:宽图
     */
    public void setDefaultClipMode(int defaultClipMode) {
        mDefaultClipMode = defaultClipMode;
        if (defaultClipMode >= 0) {
            if (mClipModeWidget != null) mClipModeWidget.setVisibility(GONE);
            mClipImageMode = getClipImageModeByCode(defaultClipMode);
        } else {
            if (mClipModeWidget != null) mClipModeWidget.setVisibility(VISIBLE);
        }
    }

    /**
     * Records the request, adjusts the selection count, and returns early if the image is already
     * shown. Otherwise it saves the outgoing image's matrix and mode, then shows the new one from
     * cache or loads it.
     */
    public void setNewImage(Image image) {
        if (image == null) {
            return;
        }
        mPendingImage = image;
        mSelectImageCount = image.getSelected() ? mSelectImageCount + 1 : mSelectImageCount - 1;
        if(mSelectImageCount < 0){
            mSelectImageCount = 0;
        }
        if (lastImage == image) {
            return;
        } else if (lastImage != null) {
            // Snapshots the view before switching, so returning to this image restores its
            // position.
            Pair<Matrix, ClipImageMode> pair = new Pair(mZoomImageView.getScaleMatrix(), mClipImageMode);
            mCache.put(lastImage, pair);
        }

        Bitmap bmp = mImageCache.get(image);
        if (bmp == null) {

            queryImgAsync(image, image.getImagePath(), false);
        } else {
            setRealImgData(image, bmp);
        }
    }

    /**
     * Does nothing for the current mode. Otherwise it recomputes the padding, applies it, resets
     * the preview and overwrites every saved pair.
     */
    public void updateClipMode(int mode) {
        if (mClipImageMode != null && ClipImageMode.getMode(mClipImageMode) == mode) {
            return;
        }
        mClipImageMode = getClipImageModeByCode(mode);
        mZoomImageView.setVerticalBorderPadding(ClipImageMode.getVerticalPadding(mClipImageMode));
        mZoomImageView.setHorizontalBorderPadding(ClipImageMode.getHorizontalPadding(mClipImageMode));
        mZoomImageView.resetImg();
        // Runs after resetImg, so every saved entry gets the reset matrix.
        updateScaleMatrix();
    }

    /**
     * Suggests a mode from the bitmap's aspect ratio without applying it: 1080x1920 gives 0.5625
     * and mode 1, 1000x1000 gives mode 0, and 1920x1080 gives 1.78 and mode 2. A null bitmap gives
     * mode 0.
     */
    public ClipImageMode getClipMode(Bitmap bmp) {
        if (bmp == null) {
            return getClipImageModeByCode(0);
        }
        ClipImageMode clipImageMode = new ClipImageMode();
        float ratio = bmp.getWidth() * 1f / bmp.getHeight();
        if (ratio >= 0.875F && ratio <= 1.1666666666666667F) {
            clipImageMode = getClipImageModeByCode(0);
        } else if (ratio < 0.875F) {
            clipImageMode = getClipImageModeByCode(1);
        } else if (ratio >= 1.1666666666666667F) {
            clipImageMode = getClipImageModeByCode(2);
        }
        return clipImageMode;
    }
}
