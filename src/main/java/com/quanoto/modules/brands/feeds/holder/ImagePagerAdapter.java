/*
 * Pages a list of images in a ViewPager and adds one extra trailing page whenever the list is
 * non-empty. The extra page uses its own layout and is drawn at 30% width. instantiateItem
 * inflates each page, adds it to the container and returns the view itself, so isViewFromObject
 * can match by identity and destroyItem can remove that same view. A tap on an image first
 * notifies clickListener, then routes to that item's urlLink. Both public fields are read on every
 * call, so the caller sets them before use; PagerAdapter picks up later changes only after
 * notifyDataSetChanged.
 */
package com.quanoto.modules.brands.feeds.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.quanoto.R;
import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.util.DensityUtils;
import app.image2.ImageLoaderManager;
import app.util2.ListUtils;
import router.RouterInitializer;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * A null or empty list gives zero pages, with no trailing page either.
     */
    public List<BrandFeedsHeaderModel.BrandStreetVoBean.ImageContentBean> imageContents;
    public OnImageClickListener clickListener;

    /**
     * Position equal to the list size is the trailing page; with 3 images the count is 4, so
     * position 3 gets 0.30f and positions 0 to 2 keep the full default width.
     */
    @Override
    public float getPageWidth(int position) {
        // the trailing "more" page only peeks in
        if (!ListUtils.isEmptyCollection(imageContents) && position == imageContents.size()) {
            return 0.30f;
        }
        return super.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Same test that getCount uses for the extra page; this view gets no click listener here.
        if (!ListUtils.isEmptyCollection(imageContents) && position == imageContents.size()) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.comm_holder_banner_item_more, container, false);
            container.addView(view);
            return view;
        }
        // The layout's root must be a QuanotoImageView, or this cast throws ClassCastException.
        QuanotoImageView imageView = (QuanotoImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.comm_home_banner_item_holder, container, false);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The explicit MATCH_PARENT params take the place of the params from inflation.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The lambda captures position, and handleItemClick checks the bounds again at tap time in
        // case the list has changed since.
        imageView.setOnClickListener(view -> handleItemClick(position, container, view));
        // A null element leaves the page blank; it stays clickable, but the handler returns early.
        if (!ListUtils.isEmptyCollection(imageContents) && imageContents.size() > position && imageContents.get(position) != null) {
            ImageLoaderManager.displayImage(new ImageOptions2()
                    .setUrl(imageContents.get(position).imageUrl)
                    .setDraweeView(imageView)
                    .setCornerRadius(DensityUtils.dpToPx(4.0F)));
        }
        return imageView;
    }

    /**
     * Does nothing when the index is out of range or the element is null. Otherwise it calls the
     * listener before routing, and it passes urlLink to the router unchecked, even when it is
     * null.
     */
    private void handleItemClick(int position, ViewGroup container, View view) {
        if (ListUtils.isEmptyCollection(imageContents) || imageContents.size() <= position) {
            return;
        }
        if (imageContents.get(position) == null) {
            return;
        }
        if (clickListener != null) {
            clickListener.onClick(position);
        }
        RouterInitializer.createRouter(container.getContext()).setUrl(imageContents.get(position).urlLink).start();
    }

    /**
     * Works because instantiateItem returned the added view as the page object.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // one extra page for the trailing "more" item
        return ListUtils.isEmptyCollection(imageContents) ? 0 : imageContents.size() + 1;
    }

    /**
     * Identity comparison holds because the page object and the view are the same instance.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnImageClickListener{
        void onClick(int position);
    }

}
