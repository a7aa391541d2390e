/*
 * Hosts a paging RecyclerView with an optional page indicator, and drives both from one
 * BannerConfig. setBannerConfig is the single entry point. It stores the config, swaps in the
 * indicator view, sets the loop flag before the adapter so the adapter is wrapped to match, jumps
 * to the configured item, then gives the indicator its total count. The banner registers itself as
 * the pager's page listener at construction and relays each callback to the pageListener of the
 * latest config, so replacing the config redirects callbacks without registering again.
 */
package com.quanoto.modules.goodsdetail.newarch.banner;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.R;
import app.util.AppContextHolder;
import app.util.DensityUtils;
import com.quanoto.modules.goodsdetail.newarch.banner.indicator.NumberPageIndicator;
import com.quanoto.modules.goodsdetail.newarch.banner.indicator.PageIndicator;
import com.quanoto.modules.goodsdetail.newarch.viewpager.QuanotoViewPager;

/**
 * Stacks a QuanotoViewPager that fills this layout with an optional indicator view above it, and
 * forwards every page callback to the pageListener of the current config.
 */
public class QuanotoBanner extends FrameLayout implements QuanotoViewPager.OnPageChangeListener {

    /**
     * Latest config passed to setBannerConfig. Until one arrives it is null and every page
     * callback is dropped.
     */
    private BannerConfig mQuanotoBannerConfigBuilder;

    private QuanotoViewPager mQuanotoViewPager;
    private Context mContext;
    private View mIndicatorView;

    /**
     * Plain holder that is read once per setBannerConfig call; changing its fields afterwards has
     * no effect until it is passed in again.
     */
    public static final class BannerConfig {


        public RecyclerView.Adapter adapter = null;
        /**
         * Read when the adapter is set, so it only affects an adapter supplied in the same config
         * or a later one.
         */
        public boolean enableLoop;

        /**
         * Used only to seed a PageIndicator's display, not to size the pager.
         */
        public int totalCount;

        /**
         * Applied after the adapter; the pager ignores it while no adapter has been set.
         */
        public int currentItem = 0;
        public View indicatorView = null;
        public QuanotoViewPager.OnPageChangeListener pageListener;

        /**
         * Null falls back to wrap_content on both axes.
         */
        public FrameLayout.LayoutParams indicatorParams = null;


    }

    public QuanotoBanner(Context context) {
        this(context, null);
    }

    public QuanotoBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuanotoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private FrameLayout.LayoutParams getDefaultLayoutParam() {
        return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Inflates with the application context and no parent, so the returned view has no layout
     * params; the cast throws ClassCastException if the layout's root is not a
     * NumberPageIndicator.
     */
    public static View getNumberIndicator() {
        NumberPageIndicator indicator = (NumberPageIndicator) LayoutInflater.from(AppContextHolder.sApplication).inflate(R.layout.quanoto_number_page_indecator1, null, false);
        return indicator;
    }

    /**
     * A 35 x 18 dp box, centred horizontally at the bottom and 9 dp above the edge, meant to pair
     * with getNumberIndicator in a BannerConfig.
     */
    public static FrameLayout.LayoutParams getNumberIndicatorLayoutParam() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpFloatToPx(35.0F), DensityUtils.dpFloatToPx(18.0F));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(9));
        return layoutParams;
    }


    /**
     * The pager is added first so that an indicator view added later is drawn over it.
     */
    private void initViews() {
        mQuanotoViewPager = new QuanotoViewPager(mContext);
        mQuanotoViewPager.addOnPageChangeListener(this);
        addView(mQuanotoViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mQuanotoBannerConfigBuilder != null) {
            if (mQuanotoBannerConfigBuilder.pageListener != null) {
                mQuanotoBannerConfigBuilder.pageListener.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    public void onPageScrolled(RecyclerView recyclerView, int position, int positionOffset) {
        if (mQuanotoBannerConfigBuilder != null) {
            if (mQuanotoBannerConfigBuilder.pageListener != null) {

                mQuanotoBannerConfigBuilder.pageListener.onPageScrolled(recyclerView, position, positionOffset);

            }
        }
    }

    @Override
    public void onPageScrolledWhenStateIdle(int currentItem, int positionOffset, int lastScrollX) {
        if (mQuanotoBannerConfigBuilder != null) {
            if (mQuanotoBannerConfigBuilder.pageListener != null) {

                mQuanotoBannerConfigBuilder.pageListener.onPageScrolledWhenStateIdle(currentItem, positionOffset, lastScrollX);

            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mQuanotoBannerConfigBuilder != null) {
            if (mQuanotoBannerConfigBuilder.pageListener != null) {

                mQuanotoBannerConfigBuilder.pageListener.onPageSelected(position);

            }
        }
    }

    /**
     * A null config is ignored and leaves the current pager, indicator and listener untouched.
     */
    public void setBannerConfig(BannerConfig bannerConfigBuilder) {
        if (bannerConfigBuilder != null) {

            // Stored before anything below runs, because setCurrentItem fires onPageSelected back
            // into this class and that call must reach the new pageListener.
            mQuanotoBannerConfigBuilder = bannerConfigBuilder;
            // The indicator is swapped only for a non-null view that differs from the current one;
            // a null indicatorView keeps the indicator already shown.
            if (bannerConfigBuilder.indicatorView != null && mIndicatorView != bannerConfigBuilder.indicatorView) {
                if (mIndicatorView != null) {
                    removeView(mIndicatorView);
                }

                mIndicatorView = bannerConfigBuilder.indicatorView;
                if (mIndicatorView instanceof PageIndicator) {
                    PageIndicator indicator = (PageIndicator) mIndicatorView;
                    // Linked before addView, because the indicator registers its page listener
                    // when it is attached to the window and needs the pager by then.
                    indicator.attachToRecyclerView(mQuanotoViewPager);
                }
                addView(mIndicatorView, bannerConfigBuilder.indicatorParams != null ? mQuanotoBannerConfigBuilder.indicatorParams : getDefaultLayoutParam());
            }
            // Must come before setAdapter, which chooses loop or normal wrapping from this flag.
            mQuanotoViewPager.setEnableLoop(bannerConfigBuilder.enableLoop);
            if (bannerConfigBuilder.adapter != null) {
                mQuanotoViewPager.setAdapter(bannerConfigBuilder.adapter);
            }

            // setAdapter has already moved to item 0; this moves to the configured item.
            mQuanotoViewPager.setCurrentItem(bannerConfigBuilder.currentItem);


            // Also runs when the indicator is reused, so each config refreshes the count it shows.
            if (mIndicatorView instanceof PageIndicator) {
                PageIndicator indicator = (PageIndicator) mIndicatorView;
                indicator.setInitalInfo(mQuanotoBannerConfigBuilder.currentItem, mQuanotoBannerConfigBuilder.totalCount);
            }

        }
    }


}
