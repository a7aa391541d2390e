/*
 * Shows one full-width activity banner whose height follows the image size parsed from its
 * address, and passes taps on the whole widget to an item click listener. Construction inflates
 * the layout and gives the image a default height. setData then resizes the image view and loads
 * the picture at exactly those layout dimensions.
 */
package com.quanoto.modules.main.widget.homec.albumtab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.csection.album.HomeCSectionActivityBanner;

public class HomeCSectionActivityBannerWidget extends FrameLayout {

    private QuanotoImageView mBannerIV;
    private HomeCSectionActivityBanner sectionActivityBanner;
    /**
     * Screen width less 30dp, fixed at creation; both the layout and the image load use it.
     */
    private int mImageWidth = DensityUtils.getScreenWidth() - DensityUtils.dipToPx(30.0f); // 图宽
    private ItemClickListener mItemClickListener; // 点击事件

    public HomeCSectionActivityBannerWidget(Context context) {
        this(context, null);
    }

    public HomeCSectionActivityBannerWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HomeCSectionActivityBannerWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    /**
     * 绑定view
     */
    private void bindView() {
        mBannerIV = findViewById(R.id.bxf);
        // Passing null gives the image the 157dp fallback height before any data arrives.
        updateImageLayoutParams(null);
    }

    /**
     * 加载view
     */
    private void inflateView() {
        View.inflate(getContext(), R.layout.y2, this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.dx));
        removeAllViews();
        inflateView();
        bindView();
        // The whole widget is the click target, and it reports position 0 because it holds a
        // single banner.
        setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, 0);
            }
        });
    }

    /**
     * Returns the same params it applies, so the caller can load the image at matching dimensions.
     */
    private ViewGroup.LayoutParams updateImageLayoutParams(String imageUrl) {
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mBannerIV.getLayoutParams();
        if (param == null) {
            param = new LayoutParams(mImageWidth, DensityUtils.dipToPx(157.0f)); // 默认值
        }
        param.width = mImageWidth;
        float[] imgWH;

        // Falls back to 157dp when the URL is empty or parseImageSize yields null, or not two
        // values, or a value within 1 of zero; this keeps the division below away from zero or
        // tiny sizes.
        if (TextUtils.isEmpty(imageUrl) || (imgWH = StringUtils.parseImageSize(imageUrl)) == null || imgWH.length != 2 || Math.abs(imgWH[0]) <= 1.0f || Math.abs(imgWH[1]) <= 1.0f) {
            param.height = DensityUtils.dipToPx(157.0f); //默认值
        } else {
            // Height is the width divided by the width-to-height ratio: a 990px width and a parsed
            // 750 by 300 give a ratio of 2.5 and a height of 396px.
            param.height = (int) (mImageWidth / (imgWH[0] / imgWH[1]));
        }
        mBannerIV.setLayoutParams(param);
        return param;
    }

    private void updateView() {
        // A null banner leaves the previous image and size in place.
        if (sectionActivityBanner != null) {
            ViewGroup.LayoutParams param = updateImageLayoutParams(sectionActivityBanner.image);
            final com.quanoto.modules.brick.image.ImageRequest request = new com.quanoto.modules.brick.image.ImageRequest(mBannerIV, sectionActivityBanner.image);
            ImageLoader.loadImage(request, param.width, param.height);
        }

    }

    public void setData(HomeCSectionActivityBanner data) {
        sectionActivityBanner = data;
        updateView();
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }
}
