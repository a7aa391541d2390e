/*
 * Shows a background image with clickable hot areas and turns taps into area indexes. initView
 * inflates the image and an overlay touch view; the overlay reports tap coordinates, and the
 * listener here looks for the first area that contains them. setData stores the hot-area bean,
 * hands its areas and a width ratio to the overlay, and loads the background image. A listener set
 * with setHotAreaClickListener receives the overlay view and the area's index in the list.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandHotAreaImgVoBean;
import com.quanoto.modules.brands.branddetail.model.ResponseAreaVosBean;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import app.ui.touch.ItemClickListener;

import app.image2.ImageLoaderManager;

public class QuanotoHotAreaImageView extends FrameLayout {
    private QuanotoImageView mOriginView;
    private QuanotoHotAreaImageViewTouchView mQuanotoHotAreaImageViewTouchView;

    private BrandHotAreaImgVoBean mBrandHotAreaImgVoBean;
    private ItemClickListener mHotAreaClickListener;

    public QuanotoHotAreaImageView(Context context) {
        super(context);
        initView();
    }

    public QuanotoHotAreaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuanotoHotAreaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.afl, this, true);
        mOriginView = (QuanotoImageView) findViewById(R.id.c8u);
        GenericDraweeHierarchy hierarchy = mOriginView.getHierarchy();
        // FIT_CENTER scales the whole image into the view without cropping.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mQuanotoHotAreaImageViewTouchView = (QuanotoHotAreaImageViewTouchView) findViewById(R.id.c8v);
        // Reports the first hot area containing the touch point, by its index.
        mQuanotoHotAreaImageViewTouchView.setOnClickPositionListener((v, x, y) -> {
            if (mBrandHotAreaImgVoBean != null
                    && !ListUtils.isEmptyCollection(mBrandHotAreaImgVoBean.getResponseAreaVos())) {
                // position is incremented before the null check, so null entries still count and
                // the index matches the area's place in the list.
                int position = -1;
                for (ResponseAreaVosBean bean : mBrandHotAreaImgVoBean.getResponseAreaVos()) {
                    position++;
                    if (bean != null) {
                        boolean isInHotArea = inHotArea(bean, x, y);
                        if (isInHotArea) {
                            if (mHotAreaClickListener != null) {
                                mHotAreaClickListener.onItemClick(v, position);
                            }
                            // Stops at the first match, so with overlapping areas the earlier one
                            // in the list wins; a tap in no area reports nothing.
                            break;
                        }
                    }
                }
            }
        });
    }

    public boolean inHotArea(ResponseAreaVosBean bean, float touchX, float touchY) {
        if (bean == null) {
            return false;
        }
        // The comparisons are strict, so a tap exactly on an edge is outside, and an area with a
        // blank responseURL never matches. Example: leftPer 10 and widthPer 20 accept x above 10
        // and below 30, with x and y used as the overlay reports them.
        return (bean.leftPer < touchX)
                && (bean.leftPer + bean.widthPer) > touchX
                && (bean.topPer < touchY)
                && (bean.topPer + bean.heightPer) > touchY && !StringHelper.isBlank(bean.responseURL);
    }


    public void setData(BrandHotAreaImgVoBean brandHotAreaImgVoBean) {
        mBrandHotAreaImgVoBean = brandHotAreaImgVoBean;
        // A null bean is stored before returning, so later taps are ignored while the image
        // already shown stays.
        if (mBrandHotAreaImgVoBean == null) {
            return;
        }
        float[] size = StringHelper.parseImageSize(mBrandHotAreaImgVoBean.getBackImg());
        // The ratio is the width parsed from the back image string over the screen width: 1500 on
        // a 750 px screen gives 2. A width of 0 or less falls back to 1.
        float ratio = size[0] / DensityUtils.getScreenWidth();
        if (Float.compare(ratio, 0) <= 0) {
            ratio = 1;
        }
        mQuanotoHotAreaImageViewTouchView.setData(mBrandHotAreaImgVoBean.getResponseAreaVos(), ratio);

        float[] imageSize = StringHelper.parseImageSize(mBrandHotAreaImgVoBean.getBackImg());
        // A size below 2 in either dimension makes the image load without explicit dimensions;
        // otherwise it loads at the parsed width and height.
        if (!(imageSize[0] < 2) && !(imageSize[1] < 2)) {
            ImageOptions2 options = new ImageOptions2(mOriginView, mBrandHotAreaImgVoBean.getBackImg());
            ImageLoaderManager.displayImageSized(options, (int) imageSize[0], (int) imageSize[1]);
        } else {
            ImageOptions2 options = new ImageOptions2(mOriginView, mBrandHotAreaImgVoBean.getBackImg());
            ImageLoaderManager.displayImage(options);
        }
    }

    public void setHotAreaClickListener(ItemClickListener hotAreaClickListener) {
        mHotAreaClickListener = hotAreaClickListener;
    }
}
