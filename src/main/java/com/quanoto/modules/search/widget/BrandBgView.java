/*
 * Background view that inflates one image view and sizes it from StringUtils.getRatio(imgUrl),
 * used as width over height, so the picture keeps its proportions. setData sets the container
 * height first. It then compares the height needed to show the image at full screen width with
 * that container height to choose the image size, and loads a request of exactly that size.
 */
package com.quanoto.modules.search.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;

public class BrandBgView extends FrameLayout {
    private QuanotoImageView mBgImgIv;

    public BrandBgView(Context context) {
        super(context);
        init();
    }

    public BrandBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public BrandBgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so mBgImgIv exists before setData runs.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_brand_bg, this);
        mBgImgIv = (QuanotoImageView) findViewById(R.id.brand_bg_img_iv);
    }

    /**
     * 通过图片的尺寸设计该view的大小和位置，这里要保证UI上
     * 导入的图片不失真
     */
    public void setData(String imgUrl, int defaultHeight) {
        // The container height is set to defaultHeight even when the URL is empty, and then no
        // image is loaded.
        LayoutParams lp = (LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        lp.height = defaultHeight;

        if (!TextUtils.isEmpty(imgUrl)) {
            int realWidth;
            int realHeight;

            //该图显示全所需高度
            int rawHeight = (int) (DensityUtils.getScreenWidth() / StringUtils.getRatio(imgUrl));
            LayoutParams ilp = (LayoutParams) mBgImgIv.getLayoutParams();
            if (ilp == null) {
                ilp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            //如果图片显示全所需高度小于背景的总高度，就以defaultHeight作为基准来得到这张图全显示所需的宽度
            //说明这张图片相对容器是瘦长的
            if (rawHeight < defaultHeight) {
                // Example: a 1080 px screen and ratio 2.0 give rawHeight 540. With defaultHeight
                // 600 the image becomes 1200×600, wider than the screen, so it fills the height.
                realWidth = (int) (defaultHeight * StringUtils.getRatio(imgUrl));
                realHeight = defaultHeight;
            } else { //否则为矮而胖的
                // Example: ratio 1.0 gives rawHeight 1080, which is at least 600, so the image is
                // 1080×1080 and taller than the container.
                realWidth = DensityUtils.getScreenWidth();
                realHeight = rawHeight;
            }
            ilp.width = realWidth;
            ilp.height = realHeight;
            // The view's aspect ratio is set from the chosen size so it matches the layout params.
            mBgImgIv.setAspectRatio((float) (realWidth * 1.0 / realHeight));

            ImageRequest request = new ImageRequest();
            request.mImgUrl = imgUrl;
            // The request carries realWidth×realHeight, so the loaded image matches the layout
            // size.
            ImageRequest sizedRequest = request.size(realWidth, realHeight);
            sizedRequest.mImageView = mBgImgIv;
            ImageLoader.load(sizedRequest);
            // A new layout pass picks up the changed height and image params.
            requestLayout();
        }
    }
}
