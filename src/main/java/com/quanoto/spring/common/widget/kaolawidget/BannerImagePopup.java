/*
 * Full-screen popup that pages through a list of image URLs with a swipeable pager and a page
 * indicator, starting at a given index. The constructor inflates the layout, connects a
 * BannerPagerAdapter to the pager, attaches the indicator and sets up the window. The adapter
 * builds each page on demand. It gives every page an image-load listener that reveals the photo
 * once loaded and a tap listener that dismisses the popup. Page-change callbacks keep
 * currentPosition and the indicator in step.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.quanoto.R;
import com.quanoto.image.ImageLoadHelper;
import com.quanoto.base.ui.pageindicator.QuanotoPageIndicator;

import java.util.List;

public class BannerImagePopup extends PopupWindow implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private FrameLayout fl_container;
    private int currentPosition;
    private QuanotoPageIndicator apiPageIndicator;
    private int pagerCount;
    private List<String> imageUrls;


    /**
     * urls must be non-null, and currentPosition should be a valid index into it because both the
     * indicator and the pager receive it.
     */
    public BannerImagePopup(Context context, List<String> urls, int currentPosition) {
        mContext = context;
        this.imageUrls = urls;
        initView(context, currentPosition);
    }

    /**
     * Package-level entry point the tap listener uses to close the popup.
     */
    final void dismissPopup() {
        dismiss();
    }

    private void initView(Context context, int position) {
        com.quanoto.common.utils.Logger.debug("banner-position:" + position);
        // Inflated without a parent, so the root's XML layout params are not applied; the window
        // size is set explicitly further down.
        View parentView = LayoutInflater.from(context).inflate(R.layout.banner_image_popup_layout,null);
        fl_container = (FrameLayout) parentView.findViewById(R.id.banner_image_popup_layout);

        ViewPager vp_banner = (ViewPager) parentView.findViewById(R.id.quanoto_banner);
        BannerPagerAdapter adapter = new BannerPagerAdapter();
        vp_banner.setAdapter(adapter);
        // Inflated against the container with attachToRoot false so it gets FrameLayout params;
        // addPageIndicator then adds it with its own gravity and margin.
        apiPageIndicator = (QuanotoPageIndicator) LayoutInflater.from(context).inflate(R.layout.quanoto_page_indicator, fl_container,false);
        apiPageIndicator.setId(R.id.banner_pager_indicator);
        addPageIndicator();
        // Hidden when there is one image or none, since there is nothing to page through.
        apiPageIndicator.setVisibility(View.VISIBLE);
        if (imageUrls.size() <= 1) {
            apiPageIndicator.setVisibility(View.GONE);
        }

        // Equals imageUrls.size(), because that is the count the adapter reports.
        pagerCount = adapter.getCount();
        vp_banner.setOnPageChangeListener(this);

        // Bound before setCurrentItem so the indicator starts on the same page the pager moves to.
        apiPageIndicator.setViewPager(vp_banner, position, imageUrls.size());
        apiPageIndicator.notifyDataSetChanged();

        vp_banner.setCurrentItem(position);
        setContentView(parentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // On a focusable PopupWindow, setting a background drawable is what lets outside touches
        // and the back key dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    private void addPageIndicator() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Keeps the indicator 20 px above the bottom edge and centered horizontally.
        params.setMargins(0, 0, 0, 20);
        fl_container.addView(apiPageIndicator, params);
    }

    @Override
    public void onPageSelected(int position) {
        // Only onPageSelected moves the indicator; the scroll callbacks just record the position.
        currentPosition = position;
        apiPageIndicator.setCurrentItem(currentPosition);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag this reports the first visible page, so currentPosition can briefly differ
        // from the selected page.
        currentPosition = position;
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds one BannerPhotoView per URL on demand and removes it when the pager discards it. The
     * page view itself is the key object returned to the pager.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        // Popup owning this adapter, used by the per-page listeners
        final BannerImagePopup outer = BannerImagePopup.this;

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, which matches what instantiateItem returns.
            return view == object;
        }

        public View createPage(ViewGroup parent, int position) {
            BannerPhotoView photoView = new BannerPhotoView(parent.getContext());
            photoView.getmSpringPhotoView().setOnPhotoTapListener(new BannerPhotoTapListener(this));
            // Loading starts before the page is attached, and the listener swaps progress for
            // photo on completion.
            ImageLoadHelper.loadImageWithListener(imageUrls.get(position),photoView.getmSpringPhotoView(), new BannerImageLoadListener(this, photoView));
            parent.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }
}
