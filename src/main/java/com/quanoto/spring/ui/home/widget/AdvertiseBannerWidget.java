/*
 * Shows a paged promotional banner. The constructor sizes a LoopViewPager narrower than the
 * screen, with side margins so that neighbouring pages peek in. setData builds an
 * ImagePagerAdapter over the banner's item list and restores the page index saved in the model.
 * onPageSelected writes each newly selected page back into that same model. The nested adapter
 * inflates one image view per page, loads its picture at the pager's size, and forwards taps to
 * the listener given to setOnItemClickListener. Each setData call with a non-null banner replaces
 * the adapter, so the click listener must be set again after it.
 */
package com.quanoto.spring.ui.home.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.framework.ui.ItemClickListener;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.framework.ui.loopviewpager.LoopViewPager;
import app.util.DensityUtils;
import com.quanoto.spring.model.activity.ActivityAdvertiseBanner;
import com.quanoto.spring.model.image.ImageModel;

import java.util.List;

/** 首页促销广告Banner
 */
public class AdvertiseBannerWidget extends LinearLayout implements ViewPager.OnPageChangeListener {

    private LoopViewPager mViewPager;

    private ImagePagerAdapter mAdapter;

    /**
     * Model shared with the caller. The page index is read from it in setData and written into it
     * on each page change, so rebinding the same object returns to the last viewed page.
     */
    private ActivityAdvertiseBanner mAdvertiseBanner;

    public AdvertiseBannerWidget(Context context) {
        this(context, null);
    }

    public AdvertiseBannerWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertiseBannerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_advertise_banner, this , true);

        // 200：125
        int totalWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(5) * 2 - DensityUtils.dpToPx(55) * 2;
        mViewPager = (LoopViewPager) findViewById(R.id.advertise_banner_view_pager);
        // Keeps up to six pages on each side of the current one alive, so nearby pages are not
        // torn down and reloaded while swiping.
        mViewPager.setOffscreenPageLimit(6);
        mViewPager.setOnPageChangeListener(this);
        // Height keeps the 200:125 ratio of totalWidth, which is the screen width minus two 5dp
        // gaps and two 55dp margins. On a 1080px screen where dpToPx(5) is 15 and dpToPx(55) is
        // 165, the width is 1080 - 30 - 330 = 720 and the height is 720 * 125 / 200 = 450.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, (int) (totalWidth * 125.0f / 200.0f));
        // The 5dp page margin is the gap between adjacent pages. Together with the 55dp layout
        // margins and the disabled child clipping below, it lets the pages on either side stay
        // visible in the margins instead of being cut at the pager's bounds.
        mViewPager.setPageMargin(DensityUtils.dpToPx(5));
        params.setMargins(DensityUtils.dpToPx(55), 0, DensityUtils.dpToPx(55), 0);
        mViewPager.setClipChildren(false);
        setClipChildren(false);
        mViewPager.setLayoutParams(params);
    }

    @Override
    public final void onPageSelected(int position) {
        // The null check covers page changes before any setData call. Otherwise the selected
        // position is stored in the banner model so setData can restore it.
        if (mAdvertiseBanner != null) mAdvertiseBanner.setCurrentTabIndex(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * A null banner only clears the field, and the old adapter stays on the pager. A non-null
     * banner gets a fresh adapter, and the saved index is applied after setAdapter so it refers to
     * the new pages.
     */
    public void setData(ActivityAdvertiseBanner activityBanner) {
        mAdvertiseBanner = activityBanner;
        if (mAdvertiseBanner != null) {
            int position = mAdvertiseBanner.getCurrentTabIndex();
            mAdapter = new ImagePagerAdapter(getContext(), mAdvertiseBanner.getItemList());
            mViewPager.setAdapter(mAdapter);
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Writes into the adapter created by setData. It must therefore be called after setData with a
     * non-null banner, and again after every later setData, which replaces the adapter.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        mAdapter.listener = listener;
    }

    /**
     * -1, and any value other than 0, 1 or 2, leave the inflated layout unchanged. Each case only
     * makes views visible or gone and never undoes an earlier call, so calling with 2 and then 0
     * keeps the top line hidden.
     */
    public void setStyleType(int styleType) {
        if (-1 != styleType) {
            switch (styleType) {
                case 0:
                    findViewById(R.id.advertise_banner_top_space).setVisibility(VISIBLE);
                    findViewById(R.id.advertise_banner_bottom_space).setVisibility(VISIBLE);
                    break;
                case 1:
                    findViewById(R.id.advertise_banner_bottom_line).setVisibility(VISIBLE);
                    break;
                case 2:
                    findViewById(R.id.advertise_banner_top_line).setVisibility(GONE);
                    findViewById(R.id.advertise_banner_bottom_line).setVisibility(VISIBLE);
                    findViewById(R.id.advertise_banner_top_space).setVisibility(VISIBLE);
                    findViewById(R.id.advertise_banner_bottom_space).setVisibility(VISIBLE);
                    break;
            }
        }
    }

    /** 广告图片的Adapter
     */
    private static final class ImagePagerAdapter extends PagerAdapter {

        /**
         * Package-visible so the enclosing widget can set it after construction. It is read at tap
         * time, so a listener set after pages exist still applies.
         */
        ItemClickListener listener;
        
        private Context context;
        private List<? extends ImageModel> items;

        private int itemWidth, itemHeight;

        public ImagePagerAdapter(Context context, List<? extends ImageModel> items) {
            this.context = context;
            this.items = items;

            // Uses the same 200:125 size as the pager itself, so the requested image matches the
            // page it fills.
            itemWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(5) * 2 - DensityUtils.dpToPx(55) * 2;
            itemHeight = (int) (itemWidth * 125.0f / 200.0f);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, final int position) {
            QuanotoImageView itemView = (QuanotoImageView) LayoutInflater.from(context).inflate(R.layout.quanoto_image_layout, container, false);
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // The captured position is this page's adapter position. A tap with no listener set
            // does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            container.addView(itemView, p);

            ImageRequest imageRequest = new ImageRequest();
            imageRequest.view = itemView;
            // getCount returns 0 for a null list, so no page is requested in that case.
            imageRequest.url = items.get(position).getQuanotoImageUrl();
            ImageLoader.load(imageRequest.resize(itemWidth, itemHeight));

            return itemView;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, which is also why
            // isViewFromObject can compare by identity.
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and re-create
            // all pages rather than keep existing ones.
            return c();
        }

        public final int c() {
            return POSITION_NONE;
        }
        
    }
}
