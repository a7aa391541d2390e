/*
 * Shows a picture with sticker views layered over it, and converts touch points between view
 * pixels and fractions of the shown picture size. setImageData loads the picture and, unless
 * setDrawableSize gave a size first, works out the shown width and height from the local file or
 * the URL. initStickerLayout needs those sizes before it builds one StickerView per item in the
 * sticker list. When a size was given and the picture is remote, mCanShowStickers keeps stickers
 * hidden until the image loader reports success. Edit mode makes the image a screen-wide square
 * drawn with FIT_CENTER, and the coordinate conversions assume that square.
 */
package com.quanoto.modules.seeding.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import app.image2.ImageLoaderManager;
import app.sticker.StickerImageUtil;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class StickerQuanotoView extends FrameLayout {
    private QuanotoImageView mQuanotoImageView;
    private RelativeLayout mStickerContainer;
    private ArrayList<PictureStickerItem> mStickersData;
    private int mScreenWidth;
    public boolean isEditeModel = false;
    private ImageGallery.ImageItem mImageData;
    /**
     * Raw pixel position of the last ACTION_UP in this view's coordinates; inPictureArea reads it.
     */
    private float mImageClickPositionX, mImageClickPositionY;
    /**
     * The same touch as fractions of the drawable width and height, from
     * clickPositionConvertRatio; onImageClicked receives these.
     */
    private float mMainImageClickX, mMainImageClickY;
    private OnStickerTouchActionListener mOnStickerTouchActionListener;
    private boolean mNeedShowLabels = true;
    /**
     * Whether stickers were last shown; outside edit mode a repeated show request does not rebuild
     * them.
     */
    private boolean mHadShowLabel = false;
    private StickerView mEditStickerView;
    private final float[] mDrawableOffset = new float[2];
    /**
     * Stays -1 until known; a value below 1 makes initDrawableSize do nothing, and one below 2
     * makes inPictureArea accept any point.
     */
    private int mDrawableHeight = -1;
    private int mDrawableWidth = -1;
    /**
     * Once true, setImageData keeps the caller's size instead of computing one, and remote images
     * take the gated loading path.
     */
    private boolean mHadSetDrawableSize = false;
    /**
     * False while a sized remote image loads, so setShowStickers does nothing until the load
     * succeeds.
     */
    private AtomicBoolean mCanShowStickers = new AtomicBoolean(true);
    /**
     * One-shot listener: cleared after the first successful load.
     */
    OnGainDrawableListener mOnGainDrawableListener;

    public StickerQuanotoView(Context context) {
        super(context);
        initView();
    }

    public StickerQuanotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerQuanotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The screen width is read once here, and every later size and position is scaled to it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sticker_quanoto_view, this);
        mScreenWidth = DensityUtils.getScreenWidth();
        mQuanotoImageView = (QuanotoImageView) findViewById(R.id.kav_view);
        mStickerContainer = (RelativeLayout) findViewById(R.id.slo_container);
        mQuanotoImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ratios come from dispatchTouchEvent for this same gesture; in edit mode,
                // taps outside the picture bounds are dropped.
                if (mOnStickerTouchActionListener != null && inPictureArea()) {
                    mOnStickerTouchActionListener.onImageClicked(StickerQuanotoView.this,
                            (QuanotoImageView) v, mMainImageClickX, mMainImageClickY);
                }
            }
        });
    }

    public int getDrawableWWidth() {
        return mDrawableWidth;
    }

    public int getDrawableHeight() {
        return mDrawableHeight;
    }

    private void initDrawableSize() {
        if (mDrawableWidth < 1 || mDrawableHeight < 1) {
            return;
        }
        // Centres the drawable in the measured view, e.g. a 1080x1200 view and a 1080x720 drawable
        // give offsets 0 and 240; the division is integer, and before measurement both offsets
        // come out negative.
        mDrawableOffset[0] = (getMeasuredWidth() - getDrawableWWidth()) / 2;
        mDrawableOffset[1] = (getMeasuredHeight() - getDrawableHeight()) / 2;
    }

    /**
     * 判断p_image与sticker的坐标系问题，主要是起点，p_image可能有偏移
     */
    @Deprecated
    public float[] getDrawableOffsetInImageView(ImageView mImageView) {
        // Reads the translation entries (indices 2 and 5) of the image matrix; returns zeros when
        // there is no matrix or drawable.
        float[] offset = new float[2];
        if (mImageView.getImageMatrix() == null || mImageView.getDrawable() == null) {
            return offset;
        }

        float[] values = new float[9];
        mImageView.getImageMatrix().getValues(values);

        offset[0] = values[2];
        offset[1] = values[5];
        return offset;
    }


    public boolean inPictureArea() {
        if (mDrawableWidth < 2 || mDrawableHeight < 2) {
            return true;
        }

        // Only edit mode with a known size checks bounds; elsewhere every tap counts as inside.
        if (!isEditeModel) {
            return true;
        }

        // The picture is taken to be centred in a screen-wide square, so both axes use
        // mScreenWidth; with screen 1080 and drawable 1080x720, topY is 180 and bottomY 900, so a
        // tap at y=100 is outside.
        int leftX = (mScreenWidth - mDrawableWidth) / 2;
        int topY = (mScreenWidth - mDrawableHeight) / 2;
        int rightX = leftX + mDrawableWidth;
        int bottomY = topY + mDrawableHeight;

        if (mImageClickPositionX < leftX || mImageClickPositionX > rightX) {
            return false;
        }

        if (mImageClickPositionY < topY || mImageClickPositionY > bottomY) {
            return false;
        }

        return true;

    }

    /**
     * 把屏幕上的点击位置换算为相对图片尺寸的比例
     * 编辑模式下图片尺寸不超过屏幕宽度
     */
    public float clickPositionConvertRatio(int position, int realWidth) {
        // Position 0 returns 0 rather than a computed ratio; points outside the picture give
        // values below 0 or above 1.
        if (position == 0 || realWidth == 0) {
            return 0f;
        }
        int scaleScreenWidth = mScreenWidth;
        // In edit mode an image wider than the screen is shrunk to screen width, so the screen
        // width becomes the scale; e.g. screen 1080 and realWidth 720 give offset 180, and
        // position 540 gives (540-180)/720 = 0.5.
        if (realWidth <= mScreenWidth || !isEditeModel) {
            scaleScreenWidth = realWidth;
        }
        int xOffsetToCenter = (mScreenWidth - scaleScreenWidth) / 2;
        int gapFromBegin = position - xOffsetToCenter;
        return (float) gapFromBegin / scaleScreenWidth;
    }

    /**
     * 把相对图片尺寸的比例换算为屏幕上的实际位置
     */
    public int ratio2ClickPosition(float ratio, int realWidth) {
        // A ratio of exactly 0 returns 0.
        if (Float.compare(ratio, 0) == 0 || realWidth == 0) {
            return 0;
        }
        if (isEditeModel) {
            // Edit-mode example: ratio 0.5, realWidth 720, screen 1080 gives 180 + 360 = 540.
            int xOffsetToCenter = (mScreenWidth - realWidth) / 2;
            return (int) (xOffsetToCenter + ratio * realWidth);
        } else {
            return (int) (ratio * realWidth);
        }
    }

    public void setShowStickers(boolean show) {
        // The flag is stored even when the call returns early.
        mNeedShowLabels = show;
        if (mStickerContainer == null || !mCanShowStickers.get()) {
            return;
        }

        if (show) {
            // Edit mode rebuilds on every call; otherwise stickers are built only when they are
            // not already shown.
            if (!mHadShowLabel || isEditeModel) {
                initStickerLayout();
            }
        } else {
            if (mStickerContainer.getChildCount() > 0) {
                mStickerContainer.removeAllViews();
            }
        }
        // Only reached when the gate was open, so a blocked call leaves the shown state unchanged.
        mHadShowLabel = show;
    }

    public void setStickerData(ArrayList<PictureStickerItem> data) {
        setStickerData(data, true);
    }

    public void setStickerData(ArrayList<PictureStickerItem> data, boolean show) {
        // The list is kept by reference, so deleteSticker also changes the caller's list; null
        // becomes an empty list, which keeps the later size checks working.
        mStickersData = data;
        if (mStickersData == null) {
            mStickersData = new ArrayList<>();
        }

        if (show) {
            setShowStickers(true);
        }
    }

    public void setEditStickerView(StickerView editStickerView) {
        this.mEditStickerView = editStickerView;
    }

    public StickerView getEditStickerView() {
        return mEditStickerView;
    }

    /**
     * Copies the style of the item being edited onto the new sticker. It then replaces the
     * attached edit view with a fresh one at the same layout params. A detached edit view is only
     * updated in place.
     */
    public void updateEditStickerView(PictureStickerItem sticker) {
        // 二次编辑的时候自定义文本的对齐方式与创建时保持一致
        if (mEditStickerView == null) {
            return;
        }
        mEditStickerView.setVisibility(View.VISIBLE);
        if (mEditStickerView.getPictureStickerItem() != null) {
            sticker.setStyle(mEditStickerView.getPictureStickerItem().getStyle());
        }
        mEditStickerView.isDefaultRightDown = false;
        mEditStickerView.specialRightDownStyle = true;
        // Read before the old view is removed, so the replacement takes the same position.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEditStickerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Styles 0 and 3 show labels; other styles do not.
        boolean showLabels = (sticker.getStyle() == 0 || sticker.getStyle() == 3);
        mEditStickerView.setStickerData(sticker, showLabels);

        ViewGroup parent = (ViewGroup) mEditStickerView.getParent();
        if (parent != null) {
            StickerView sv = createStickerView(sticker);
            sv.isDefaultRightDown = false;
            sv.specialRightDownStyle = true;
            sv.setStickerData(sticker, showLabels);
            parent.removeView(mEditStickerView);
            // The new view becomes the edit view that later calls work on.
            setEditStickerView(sv);
            parent.addView(sv, layoutParams);
        }
    }

    /**
     * 更新贴纸数据
     */
    public void updateStickerData() {
        // Runs the show path again; outside edit mode it rebuilds only when stickers are not
        // currently shown.
        setShowStickers(true);
    }

    public void setDrawableSize(int width, int height) {
        setDrawableSize(width, height, null);
    }

    /**
     * Must come before setImageData to affect it; the listener fires once, after a remote load
     * succeeds.
     */
    public void setDrawableSize(int width, int height, OnGainDrawableListener listener) {
        mOnGainDrawableListener = listener;
        mDrawableWidth = width;
        mDrawableHeight = height;
        mHadSetDrawableSize = true;
    }

    public void setStickerViewTranslate(float alpha) {
        // With no sticker views there is nothing to fade.
        if (mStickerContainer == null || mStickerContainer.getChildCount() < 1) {
            return;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 1) {
            alpha = 1;
        }

        // The argument is clamped to 0..1 and inverted, so 0.25 gives container alpha 0.75 and 1
        // hides the stickers.
        float valueResult = 1 - alpha;
        mStickerContainer.setAlpha(valueResult);
    }

    public void setPlaceholderImage(Drawable drawable) {
        // A zero fade duration makes the placeholder appear at once.
        mQuanotoImageView.getHierarchy().setFadeDuration(0);
        mQuanotoImageView.getHierarchy().setPlaceholderImage(drawable);
    }

    /**
     * Call before setImageData and setStickerData, since both read the flag.
     */
    public void setEditeModel(boolean editeModel) {
        this.isEditeModel = editeModel;
        if (isEditeModel && mQuanotoImageView.getHierarchy() != null) {
            // FIT_CENTER keeps the whole picture centred in the square, which the coordinate math
            // relies on.
            mQuanotoImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    private void initStickerLayout() {
        initDrawableSize();
        // An empty list, no container or an unknown width leaves existing views untouched.
        if (ListUtils.isEmptyCollection(mStickersData) || mStickerContainer == null) {
            return;
        }
        if (mDrawableWidth <= 0) {
            return;
        }
        // Views are rebuilt from scratch in list order; the entrance animation plays only outside
        // edit mode.
        mStickerContainer.removeAllViews();
        int len = mStickersData.size();
        for (int i = 0; i < len; ++i) {
            PictureStickerItem sticker = mStickersData.get(i);
            StickerView sv = createStickerView(sticker);
            mStickerContainer.addView(sv);
            if (!isEditeModel) {
                sv.showAnim();
            }
        }
    }

    public ArrayList<PictureStickerItem> getStickerData() {
        return mStickersData;
    }

    /**
     * Takes one of three paths: a local file, a remote image with no preset size, or a remote
     * image with a preset size.
     */
    public void setImageData(ImageGallery.ImageItem data) {
        mImageData = data;

        String url = mImageData.getLocalPath();
        // In edit mode a local file is swapped for a thumbnail bounded by the screen width, when
        // one can be created.
        if (isEditeModel && StringHelper.isNotEmpty(url) && new File(url).exists()) {
            File bitmapFile = new File(url);
            File thumbnail = StickerImageUtil.createThumbnail(bitmapFile, mScreenWidth, mScreenWidth);
            if (thumbnail != null && thumbnail.exists()) {
                url = thumbnail.getAbsolutePath();
            }
        }

        if (isEditeModel) {
            // Edit mode makes the image view a screen-wide square.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mQuanotoImageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(mScreenWidth, mScreenWidth);
            } else {
                layoutParams.width = layoutParams.height = mScreenWidth;
            }
            mQuanotoImageView.setLayoutParams(layoutParams);
        }

        // Local-file path: if the image size cannot be read, nothing is loaded.
        if (!TextUtils.isEmpty(url) && !url.startsWith("no_local_path_prefix_")) {
            int[] size = BitmapUtils.getImageSize(url);
            boolean realSizeValid = (size != null && 2 <= size.length && size[0] != 0 && size[1] != 0);
            if (realSizeValid) {
                // Scales so the longer side equals the screen width, e.g. 4000x3000 on a 1080
                // screen gives ratio 0.27 and 1080x810.
                int max = Math.max(size[0], size[1]);
                float ratio = (float) mScreenWidth / max;
                int xWidth = (int) (size[0] * ratio);
                int yHeight = (int) (size[1] * ratio);
                if (!mHadSetDrawableSize) {
                    mDrawableWidth = xWidth;
                    mDrawableHeight = yHeight;
                }
                ImageLoaderManager.loadLocalImageResized(url, mQuanotoImageView, mDrawableWidth, mDrawableHeight);
            }
        } else if (!mHadSetDrawableSize) {
            ViewGroup.LayoutParams layoutParams = mQuanotoImageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = mScreenWidth;
            }
            // The ratio is parsed from the URL; above 1 means landscape, e.g. 1.5 on a 1080 screen
            // gives 1080x720, while portrait fixes the height at the screen width.
            if (mImageData.getUrl().contains("klsize")) {
                float ratio = StringHelper.getImageRatio(mImageData.getUrl());
                if (ratio > 1) {
                    // w > h
                    mDrawableWidth = mScreenWidth;
                    mDrawableHeight = (int) (mDrawableWidth / ratio);
                } else {
                    // w <= h
                    mDrawableHeight = mScreenWidth;
                    mDrawableWidth = (int) (mDrawableHeight * ratio);
                }
                mQuanotoImageView.setLayoutParams(layoutParams);
                String realUrl = mImageData.getUrl();
                ImageLoaderManager.displayImageSized(new ImageOptions2(mQuanotoImageView, realUrl), mDrawableWidth, mDrawableHeight);
            } else {
                mQuanotoImageView.setLayoutParams(layoutParams);
                String realUrl = mImageData.getUrl();
                // Here the drawable size stays unchanged, so while it is still -1
                // initStickerLayout builds no stickers.
                ImageLoaderManager.displayImageSized(new ImageOptions2(mQuanotoImageView, realUrl), mScreenWidth, 0);
            }
        } else {
            // Remote path with a caller-given size; stickers wait for the load.
            String url2 = mImageData.getUrl();
            ImageOptions2 options = new ImageOptions2(mQuanotoImageView, url2).setImageListener(new ImageOptions2.ImageListener() {
                @Override
                public void onClick(View v, String url) {
                }

                @Override
                public void onSuccess(View v, String url, ImageInfo info) {
                    // Reopens the gate and shows the stickers on success; the drawable listener is
                    // then cleared so it fires only once.
                    mCanShowStickers.getAndSet(true);
                    setShowStickers(true);
                    if (mOnGainDrawableListener != null) {
                        mOnGainDrawableListener.onDrawableReady(mQuanotoImageView.getDrawable());
                        mOnGainDrawableListener = null;
                    }
                }
            });
            // 图片加载完成前不显示贴纸
            mCanShowStickers.getAndSet(false);
            // The gate closes before the load starts, so any setShowStickers call before success
            // is ignored.
            ImageLoaderManager.displayImageSized(options, mDrawableWidth, mDrawableHeight);
        }
    }

    /**
     * Callbacks raised for the main image and relayed from each child sticker view.
     */
    public interface OnStickerTouchActionListener {
        void onStickerSelected(StickerQuanotoView parent, StickerView sticker, PictureStickerItem stickerItem);

        void onStickerDragged(StickerQuanotoView parent, StickerView sticker, PictureStickerItem stickerItem);

        void onImageClicked(StickerQuanotoView parent, QuanotoImageView image, float x, float y);

        void onStickerReleased(StickerQuanotoView parent, StickerView sticker, PictureStickerItem stickerItem);
    }

    public interface OnGainDrawableListener {
        void onDrawableReady(Drawable pImage);
    }

    public void setOnStickerTouchActionListener(OnStickerTouchActionListener listener) {
        mOnStickerTouchActionListener = listener;
    }

    /**
     * Removes the item from the shared list.
     */
    public void deleteSticker(PictureStickerItem sticker) {
        if (mStickersData != null && mStickersData.contains(sticker)) {
            mStickersData.remove(sticker);
        }
        // An empty list makes initStickerLayout return early, so the old views are cleared here
        // instead.
        if (ListUtils.isEmptyCollection(mStickersData) && mStickerContainer != null) {
            mStickerContainer.removeAllViews();
        }
        initStickerLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the lift position is recorded, and it is stored before super so the click that
        // ACTION_UP triggers reads this gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mImageClickPositionX = ev.getX();
            mImageClickPositionY = ev.getY();
            mMainImageClickX = clickPositionConvertRatio((int) ev.getX(), mDrawableWidth);
            mMainImageClickY = clickPositionConvertRatio((int) ev.getY(), mDrawableHeight);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each sticker gets a back-reference and a relay listener. For select, drag and release, the
     * relay reports this view as the parent. For image clicks, the given parent is passed through
     * unchanged.
     */
    public final StickerView createStickerView(final PictureStickerItem ps) {
        initDrawableSize();
        StickerView sticker = new StickerView(getContext());
        sticker.setStickerQuanotoView(StickerQuanotoView.this);
        // Style 2 marks the sticker as right-down by default.
        sticker.isDefaultRightDown = ps.getStyle() == 2;
        sticker.setStickerData(ps);
        sticker.setOnStickerTouchActionListener(new OnStickerTouchActionListener() {
            @Override
            public void onStickerSelected(StickerQuanotoView parent, StickerView sticker, PictureStickerItem stickerItem) {
                if (mOnStickerTouchActionListener != null) {
                    mOnStickerTouchActionListener.onStickerSelected(StickerQuanotoView.this, sticker, stickerItem);
                }
            }

            @Override
            public void onStickerDragged(StickerQuanotoView parent, StickerView sticker, PictureStickerItem stickerItem) {
                if (mOnStickerTouchActionListener != null) {
                    mOnStickerTouchActionListener.onStickerDragged(StickerQuanotoView.this, sticker, stickerItem);
                }
            }

            @Override
            public void onImageClicked(StickerQuanotoView parent, QuanotoImageView image, float x, float y) {
                if (mOnStickerTouchActionListener != null) {
                    mOnStickerTouchActionListener.onImageClicked(parent, image, x, y);
                }
            }

            @Override
            public void onStickerReleased(StickerQuanotoView parent, StickerView sticker, PictureStickerItem stickerItem) {
                if (mOnStickerTouchActionListener != null) {
                    mOnStickerTouchActionListener.onStickerReleased(StickerQuanotoView.this, sticker, stickerItem);
                }
            }
        });
        return sticker;
    }
}
