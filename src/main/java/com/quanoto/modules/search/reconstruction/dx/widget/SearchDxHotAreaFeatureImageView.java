/*
 * Shows a background image with a touch overlay that maps taps to clickable hot areas. The view
 * inflates a layout holding the image view and the overlay view. setData stores the bean, gives
 * the overlay the area list and a width ratio, and loads the background at imgW by imgH. It then
 * reports an exposure. When the overlay reports a tap position, the areas are checked in list
 * order, and the first hit is passed to the listener. imgW and imgH are set only by the
 * constructor that takes a width and a height. The other constructors leave them at 0.
 */
package com.quanoto.modules.search.reconstruction.dx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandHotAreaImgVoBean;
import com.quanoto.modules.brands.branddetail.model.ResponseAreaVosBean;
import com.quanoto.modules.brands.branddetail.ui.QuanotoHotAreaImageViewTouchView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.UTTrackHelper;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

public class SearchDxHotAreaFeatureImageView extends FrameLayout {
    private QuanotoImageView mOriginView;

    private QuanotoHotAreaImageViewTouchView mQuanotoHotAreaImageViewTouchView;

    private BrandHotAreaImgVoBean mBrandHotAreaImgVoBean;
    private int                   imgH;
    private int                   imgW;

    private HotAreaClickListener mHotAreaClickListener;

    public SearchDxHotAreaFeatureImageView(final Context context) {
        super(context);
        initView();
    }

    public SearchDxHotAreaFeatureImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchDxHotAreaFeatureImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public SearchDxHotAreaFeatureImageView(final Context context, int w, int h) {
        super(context);
        initView();
        this.imgW = w;
        this.imgH = h;
    }

    /**
     * The background is center-cropped, so it fills the view even when the aspect ratios differ.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.brick_price_new_item, this, true);
        mOriginView = findViewById(R.id.horizontal_brand_logo);
        GenericDraweeHierarchy hierarchy = mOriginView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        mQuanotoHotAreaImageViewTouchView = findViewById(R.id.horizontal_brand_logo_new);
        // The loop breaks after the first matching area, so where areas overlap only the earliest
        // one in the list fires. A hit with no listener set is still consumed.
        mQuanotoHotAreaImageViewTouchView.setOnClickPositionListener((view, picX, picY) -> {
            if (mBrandHotAreaImgVoBean == null || ListUtils.isEmptyCollection(mBrandHotAreaImgVoBean.getResponseAreaVos())) {
                return;
            }
            for (ResponseAreaVosBean bean : mBrandHotAreaImgVoBean.getResponseAreaVos()) {
                if (bean != null && inHotArea(bean, picX, picY)) {
                    if (mHotAreaClickListener != null) {
                        mHotAreaClickListener.onHotAreaClick(bean);
                    }
                    break;
                }
            }
        });
    }

    /**
     * The bounds are strict, so points exactly on an edge miss. With leftPer 10 and widthPer 20, x
     * = 10 is outside and x = 15 is inside. An area with a blank responseURL never counts as hit.
     */
    public boolean inHotArea(ResponseAreaVosBean bean, float x, float y) {
        if (bean == null) {
            return false;
        } else {
            boolean isPointerInArea = bean.leftPer < x && bean.leftPer + bean.widthPer > x
                    && bean.topPer < y && bean.topPer + bean.heightPer > y;
            return isPointerInArea && !StringHelper.isBlank(bean.responseURL);
        }
    }

    /**
     * A null bean is stored and then the method returns, so the overlay and the image keep their
     * earlier content. Later taps are ignored because the click check sees null.
     */
    public void setData(BrandHotAreaImgVoBean allInfoImgVo) {
        mBrandHotAreaImgVoBean = allInfoImgVo;
        if (mBrandHotAreaImgVoBean == null) {
            return;
        }
        float imgRatio;
        // The ratio is the parsed image width divided by the screen width. For example, 2160 on a
        // 1080 screen gives 2. A zero or negative result falls back to 1.
        float width = StringHelper.parseImageSize(allInfoImgVo.getBackImg())[0] / DensityUtils.getScreenWidth();
        width = width <= 0 ? 1 : width;
        imgRatio = width;
        mQuanotoHotAreaImageViewTouchView.setData(allInfoImgVo.getResponseAreaVos(), imgRatio);

        ImageOptions2 options2 = new ImageOptions2(mOriginView, this.mBrandHotAreaImgVoBean.getBackImg());
        // Loads the background sized to imgW by imgH, which is 0 by 0 unless the sized constructor
        // was used.
        ImageLoaderManager.displayImageSized(options2, imgW, imgH);

        UTTrackHelper.exposeByKey(this, allInfoImgVo.getUtSpm(), allInfoImgVo.getUtScm());
    }

    public void setHotAreaClickListener(HotAreaClickListener mHotAreaClickListener) {
        this.mHotAreaClickListener = mHotAreaClickListener;
    }

    public interface HotAreaClickListener {
        void onHotAreaClick(ResponseAreaVosBean bean);
    }
}
