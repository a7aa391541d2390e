/*
 * A horizontally paged banner whose pages are each one image from a list of image items. The base
 * class drives the pager; this subclass supplies the layout, the pager id and an adapter that
 * inflates one image view per page and loads its URL. initView sizes the pager narrower than the
 * screen, with side margins, so that neighbouring pages peek in at each edge. setStyleType then
 * shows or restyles the surrounding layout regions by numeric style. The adapter computes the same
 * page size, so each image is requested at the size it is shown.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.banner.AbsBannerWidget;
import com.quanoto.base.ui.image.ImageItem;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

import java.util.List;

/**
 * 公共的banner
 */
public class AdvertiseBannerWidget extends AbsBannerWidget {

    public AdvertiseBannerWidget(Context context) {
        this(context, null);
    }

    public AdvertiseBannerWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertiseBannerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateView(Context context) {
        // Inflates straight into this widget, so the layout's children become direct children that
        // setStyleType can look up by id.
        LayoutInflater.from(context).inflate(R.layout.ao1, this, true);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Page width is the screen width minus a 5dp page gap and a 55dp side margin on each side;
        // if dpToPx(5) is 15 and dpToPx(55) is 165, a 1080px screen gives 1080 - 30 - 330 = 720.
        int size = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(5) * 2 - DensityUtils.dpToPx(55) * 2;
        mViewPager.setOffscreenPageLimit(6);
        // Height keeps a 200:125 ratio, so a 720px page is 720 * 125 / 200 = 450px tall.
        LayoutParams layoutParams = new LayoutParams(size, (int) (size * 125/200f));
        mViewPager.setPageMargin(DensityUtils.dpToPx(5));
        // The 55dp side margins leave room for the neighbouring pages to show at the edges.
        layoutParams.setMargins(DensityUtils.dpToPx(55), 0, DensityUtils.dpToPx(55), 0);
        mViewPager.setLayoutParams(layoutParams);
    }

    @Override
    public BannerAdapter getAdapter(Context context) {
        return new AdvertiseBannerAdapter(context);
    }

    @Override
    protected int getViewPagerId() {
        return R.id.e82;
    }

    /**
     * 根据样式类型控制各区域的显示，-1 时不做处理
     * @param styleType 样式
     */
    public void setStyleType(int styleType) {
        // Each case only turns regions on or adjusts them and never hides them again, except e80
        // in case 2. So styles applied one after another add up, and style 3 or any unlisted value
        // leaves the layout as it is.
        if (-1 != styleType) {
            switch (styleType) {
                case 0:
                    findViewById(R.id.e81).setVisibility(View.VISIBLE);
                    findViewById(R.id.e83).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    findViewById(R.id.e84).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    findViewById(R.id.e80).setVisibility(View.GONE);
                    findViewById(R.id.e84).setVisibility(View.VISIBLE);
                    findViewById(R.id.e81).setVisibility(View.VISIBLE);
                    findViewById(R.id.e83).setVisibility(View.VISIBLE);
                    break;
                case 4:
                    View view = findViewById(R.id.e83);
                    view.setBackgroundResource(R.color.k5);
                    view.setVisibility(View.VISIBLE);
                    // Reuses the view's existing params and changes only the height, to 10dp; if
                    // the view has no params, the height is left alone.
                    LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = DensityUtils.dpToPx(10);
                        view.setLayoutParams(layoutParams);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private static final class AdvertiseBannerAdapter extends BannerAdapter {

        private int mImageWidth;
        private int mImageHeight;

        AdvertiseBannerAdapter(Context context) {
            super(context);
            // Uses the same formula as the pager width in initView, so images are decoded at the
            // size of one page.
            mImageWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(5) * 2 - DensityUtils.dpToPx(55) * 2;
            mImageHeight = (int) (mImageWidth * 125 / 200f);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, final int position) {
            QuanotoImageView imageView = (QuanotoImageView) LayoutInflater.from(mContext).inflate(R.layout.a3g, container, false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The click listener captures the page position when the page is created and passes it
            // to the listener that the base adapter holds.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position);
                    }
                }
            });
            container.addView(imageView, layoutParams);
            ImageRequest request = new ImageRequest();
            request.imageView = imageView;
            // The position indexes mImageList directly, so the list must hold an entry for every
            // position the pager asks for.
            request.mImgUrl = mImageList.get(position).getQuanotoImageUrl();
            ImageLoader.load(request.withSize(mImageWidth, mImageHeight));
            return imageView;
        }

        @Override
        public final void setData(List<? extends ImageItem> models) {
            // Only swaps the list reference; nothing here notifies the pager.
            this.mImageList = models;
        }
    }
}
