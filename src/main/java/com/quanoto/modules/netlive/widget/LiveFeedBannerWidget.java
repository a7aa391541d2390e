/*
 * Builds a horizontally paging image banner for the live feed on top of AbsBannerWidget, with a
 * separator line under it whose look is chosen by a position code. initView sizes the pager so the
 * pages on either side of the current one peek in at the edges. inflateView and getViewPagerId
 * supply the layout and the pager id, and getAdapter hands the base a private adapter that turns
 * each entry of mImageList into a clickable, center-cropped image. updateView starts
 * auto-scrolling when the pager is an AutoScrollLoopViewPager. The separator is looked up only in
 * initView, so both separator methods need initView to have run first.
 */
package com.quanoto.modules.netlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.banner.AbsBannerWidget;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class LiveFeedBannerWidget extends AbsBannerWidget {
    /**
     * Separator view under the pager, assigned in initView and null before that.
     */
    private View mBottomSeparator;

    public LiveFeedBannerWidget(Context context) {
        this(context, null);
    }

    public LiveFeedBannerWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFeedBannerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // The pager is narrowed by twice the 25dp side margin and twice the 10dp page gap, so the
        // neighbouring pages stay partly visible inside the margins.
        int screenWidth = DensityUtils.getScreenWidth();
        int pageMargin = DensityUtils.dpToPx(25);
        int pageWidth = DensityUtils.dpToPx(10);
        screenWidth = screenWidth - (pageWidth * 2) - (pageMargin * 2);
        // Example: on a 1080 px screen where dpToPx(25) gives 75 and dpToPx(10) gives 30, the page
        // is 1080 - 60 - 150 = 870 px wide and 870 * 125 / 200 = 543 px tall after truncation, a
        // 200:125 shape.
        int pageHeight = (int) (screenWidth * 125.0f / 200.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, pageHeight);
        mViewPager.setPageMargin(pageWidth);
        layoutParams.setMargins(pageMargin, 0, pageMargin, 0);
        mViewPager.setLayoutParams(layoutParams);

        // The widget passes itself as the touch listener, so the base type must implement
        // View.OnTouchListener for this call to compile.
        setOnTouchListener(this);
        mBottomSeparator = findViewById(R.id.evf);
    }

    /**
     * Inflates the layout straight into this widget (attachToRoot is true) and stacks its children
     * vertically and centered.
     */
    @Override
    protected void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.axf, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Pager id handed to the base type, which must match the id in layout axf.
     */
    @Override
    protected int getViewPagerId() {
        return R.id.eve;
    }

    /**
     * Only toggles visibility; the color and height set by displaySeparateLine stay as they were.
     */
    public void setDisplaySeparateLine(boolean isShow) {
        mBottomSeparator.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Position code 3 hides the line, 4 shows a 10dp bar in color nj, 1 shows a 2 px line in nj
     * (raw pixels, not dp), and 0 shows it in color t2 with whatever height it already had; any
     * other code leaves it untouched.
     */
    public void displaySeparateLine(int pos) {
        if (3 == pos) {
            mBottomSeparator.setVisibility(GONE);
        } else if (4 == pos) {
            mBottomSeparator.setVisibility(VISIBLE);
            mBottomSeparator.setBackgroundResource(R.color.nj);
            // The cast requires the separator's params to be LinearLayout params; null params skip
            // the resize, but the color is still applied.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomSeparator
                    .getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = DensityUtils.dpToPx(10);
                mBottomSeparator.setLayoutParams(layoutParams);
            }
        } else if (1 == pos) {
            mBottomSeparator.setVisibility(VISIBLE);
            mBottomSeparator.setBackgroundResource(R.color.nj);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomSeparator
                    .getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = 2;
                mBottomSeparator.setLayoutParams(layoutParams);
            }
        } else if (pos == 0) {
            mBottomSeparator.setVisibility(VISIBLE);
            mBottomSeparator.setBackgroundResource(R.color.t2);
        }
    }

    /**
     * Adapter returned by getAdapter; it reads mContext, mImageList and mItemClickListener from
     * BannerAdapter.
     */
    private static final class BannerPagerAdapter extends BannerAdapter {


        BannerPagerAdapter(Context context) {
            super(context);
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            QuanotoImageView view = (QuanotoImageView) LayoutInflater.from(mContext).inflate(R.layout.abq, container,
                    false);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The listener captures this page's position, so a click reports the index into
            // mImageList; the click is tracked even when no item listener is set.
            view.setOnClickListener(new View.OnClickListener() {
                @AutoDataInstrumented
                @Override
                public final void onClick(View v) {
                    ClickTracker.trackClick(v);
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position);
                    }
                }
            });
            container.addView(view, params);
            // Requires position to be a valid index into mImageList.
            ImageLoader.load(new ImageRequestBuilder()
                    .setImageUrl(mImageList.get(position).getQuanotoImageUrl())
                    .setImageView(view));

            return view;
        }

    }

    @Override
    public BannerAdapter getAdapter(Context context) {
        return new BannerPagerAdapter(context);
    }

    /**
     * Auto-scroll starts only after the base update has run, and only for an
     * AutoScrollLoopViewPager; any other pager stays manual.
     */
    @Override
    protected void updateView() {
        super.updateView();
        if (mViewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) mViewPager).startAutoScroll();
        }
    }
}
