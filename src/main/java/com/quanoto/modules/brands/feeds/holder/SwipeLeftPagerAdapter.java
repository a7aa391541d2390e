/*
 * Shows a list of brand street images in a ViewPager and adds one extra trailing page after the
 * last image. The trailing page takes 0.3 of the pager width and uses its own layout. Each image
 * page loads its image with rounded corners. On tap it notifies the optional listener and then
 * routes to the image's link. images and clickListener are public fields set from outside. A null
 * or empty list gives zero pages.
 */
package com.quanoto.modules.brands.feeds.holder;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.core.center.router.Router;

import java.util.List;

public class SwipeLeftPagerAdapter extends PagerAdapter {

    public List<BrandFeedsHeaderModel.BrandStreetVoBean.ImageContentBean> images;
    public OnImageClickListener clickListener;

    static {
        ReportUtil.addClassCallTime(1429934416);
    }

    public interface OnImageClickListener {
        void onClick(int position);
    }

    @Override
    public int getCount() {
        // One page is added for the trailing view. With 3 images the count is 4, and position 3 is
        // the trailing page.
        return CollectionUtils.isEmpty(images) ? 0 : (images.size() + 1);
    }

    @Override
    public float getPageWidth(int position) {
        if (!CollectionUtils.isEmpty(images) && position == images.size()) {
            // The trailing page is 30% of the pager width, so the next edge of the list peeks in
            // after the last image.
            return (float) 0.3;
        }
        return super.getPageWidth(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so checking for the same object is enough
        // to match a view to its page.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (!CollectionUtils.isEmpty(images) && position == images.size()) {
            View emptyView = LayoutInflater.from(container.getContext()).inflate(R.layout.agr, container, false);
            // ViewPager expects the page to be attached to the container before instantiateItem
            // returns.
            container.addView(emptyView);
            return emptyView;
        } else {
            QuanotoImageView imageView = (QuanotoImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.a0b, container, false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The position is captured when the page is created and is used later by handleClick.
            imageView.setOnClickListener(v -> {
                handleClick(position, container, v);
            });
            // Loading is skipped for null entries or positions past the list, leaving a blank
            // image view.
            if (!CollectionUtils.isEmpty(images) && images.size() > position && images.get(position) != null) {
                ImageRequest request = new ImageRequest();
                request.load(images.get(position).imageUrl);
                request.into(imageView);
                request.setCornerRadius(DensityUtils.dp2px(4.0F));
                ImageLoader.load(request);
            }

            return imageView;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void handleClick(int position, ViewGroup container, View v) {
        // The checks run again at tap time, so a list that has shrunk or changed since the page
        // was built does not cause an index error.
        if (CollectionUtils.isEmpty(images) || images.size() <= position || images.get(position) == null) {
            return;
        }
        // The listener is called before routing and may be null.
        if (null != clickListener) {
            clickListener.onClick(position);
        }
        Router.with(container.getContext()).url(images.get(position).urlLink).start();
    }
}
