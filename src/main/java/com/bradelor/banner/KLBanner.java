/*
 * A FrameLayout that fills itself with a KLViewPager and can lay an indicator view over it, all
 * set up by passing a BannerConfigBuilder to setBannerConfig. While attached to a window it
 * registers itself as the pager's page-change listener and forwards each callback to the builder's
 * pageChangeListener, if there is one. setBannerConfig swaps in the indicator, links it to the
 * pager when it is a BannerPagerBinder, sets loop mode before the adapter because the pager picks
 * its adapter wrapper from that flag, then gives the indicator the count and initial position.
 * Static helpers inflate the name or number indicator and build the layout params for the number
 * indicator.
 */
package com.bradelor.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.R;
import com.bradelor.banner.indicator.NamePageIndicator;
import com.bradelor.banner.indicator.NumberPageIndicator;

import app.banner.BannerPagerBinder;

import app.util.DensityUtils;

/**
 * 基于KLViewPager封装，集成名称、序列等方式的指示
 */
public class KLBanner extends FrameLayout implements KLViewPager.OnPageChangeListener {
    /**
     * Created in initViews and sized to fill the frame; getQuanotoViewPager hands it out.
     */
    private KLViewPager mQuanotoViewPager;

    private Context mContext;

    /**
     * The indicator currently added as a child, tracked so that a new one replaces it instead of
     * stacking on top.
     */
    private View mIndicatorView;

    /**
     * Last config passed to setBannerConfig; null until then, so page callbacks received before
     * that call are dropped.
     */
    private BannerConfigBuilder mQuanotoBannerConfigBuilder;

    public KLBanner(@NonNull Context context) {
        this(context, null);
    }

    public KLBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * The pager is added as the first child, so any indicator added later is drawn above it.
     */
    private void initViews() {
        mQuanotoViewPager = new KLViewPager(mContext);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
            .LayoutParams.MATCH_PARENT);
        addView(mQuanotoViewPager, layoutParams);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow; addOnPageChangeListener skips
        // duplicates, so repeated attaching does not double the callbacks.
        mQuanotoViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        mQuanotoViewPager.removeOnPageChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (null != mQuanotoBannerConfigBuilder && null != mQuanotoBannerConfigBuilder.pageChangeListener) {
            mQuanotoBannerConfigBuilder.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(RecyclerView recyclerView, int currentPosition, int offset) {
        if (null != mQuanotoBannerConfigBuilder && null != mQuanotoBannerConfigBuilder.pageChangeListener) {
            mQuanotoBannerConfigBuilder.pageChangeListener.onPageScrolled(recyclerView, currentPosition, offset);
        }
    }

    @Override
    public void onPageScrolledWhenStateIdle(int currentPosition, int offset, int scrollOffset) {
        if (null != mQuanotoBannerConfigBuilder && null != mQuanotoBannerConfigBuilder.pageChangeListener) {
            mQuanotoBannerConfigBuilder.pageChangeListener.onPageScrolledWhenStateIdle(currentPosition, offset, scrollOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (null != mQuanotoBannerConfigBuilder && null != mQuanotoBannerConfigBuilder.pageChangeListener) {
            mQuanotoBannerConfigBuilder.pageChangeListener.onPageSelected(position);
        }
    }


    /**
     * 指示器构建
     *
     * @return 返回名称指示器
     */
    public static View getNameIndicator(Context context) {
        // The cast throws ClassCastException if the layout's root is not a NamePageIndicator; with
        // no parent the view gets no layout params, so setBannerConfig falls back to
        // getDefaultLayoutParam unless the caller supplies some.
        return (NamePageIndicator) LayoutInflater.from(context).inflate(R.layout.indicator_name, null, false);
    }

    /**
     * 指示器构建
     *
     * @return 返回序列指示器
     */
    public static View getNumberIndicator(Context context) {
        return (NumberPageIndicator) LayoutInflater.from(context).inflate(R.layout.indicator_number, null, false);
    }

    /**
     * 指示器构建
     *
     * @return 返回序列指示器LayoutParams
     */
    public static FrameLayout.LayoutParams getNumberIndicatorLayoutParam() {
        // Gives a 35 x 18 dp box centred at the bottom edge, lifted 9 dp by its bottom margin.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(DensityUtils.dp(35.0F), DensityUtils
            .dp(18.0F));
        frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        frameLayoutParams.setMargins(0, 0, 0, DensityUtils.dp(9.0F));
        return frameLayoutParams;
    }


    /**
     * bannerConfig，初始化BannerView的方式
     *
     * @param configBuilder
     */
    public void setBannerConfig(BannerConfigBuilder configBuilder) {
        // A null config is ignored and the previous config stays in force.
        if (null == configBuilder) {
            return;
        }
        mQuanotoBannerConfigBuilder = configBuilder;
        // The indicator is replaced only by a different non-null view: passing the same view again
        // does not re-add it, and a null indicatorView keeps the current one.
        if (null != mQuanotoBannerConfigBuilder.indicatorView && mIndicatorView != mQuanotoBannerConfigBuilder
            .indicatorView) {
            if (null != mIndicatorView) {
                removeView(mIndicatorView);
            }
            mIndicatorView = mQuanotoBannerConfigBuilder.indicatorView;
            // Binding happens before addView, so the indicator is already linked to the pager when
            // it joins the layout.
            if (mIndicatorView instanceof BannerPagerBinder) {
                ((BannerPagerBinder) mIndicatorView).attachToRecyclerView(mQuanotoViewPager);
            }
            addView(mIndicatorView, null != mQuanotoBannerConfigBuilder.indicatorLayoutParams ?
                mQuanotoBannerConfigBuilder.indicatorLayoutParams : getDefaultLayoutParam());
        }

        // Must precede setAdapter, which reads the loop flag to choose the loop or plain wrapper;
        // with a null adapter the new flag waits for the next adapter.
        mQuanotoViewPager.setEnableLoop(mQuanotoBannerConfigBuilder.loop);

        if (null != mQuanotoBannerConfigBuilder.adapter) {
            mQuanotoViewPager.setAdapter(mQuanotoBannerConfigBuilder.adapter);
        }

        // Runs on every call, even when the indicator did not change, so the indicator always
        // holds the latest count and initial position.
        if (mIndicatorView instanceof BannerPagerBinder) {
            ((BannerPagerBinder) mIndicatorView).setInitalInfo(mQuanotoBannerConfigBuilder.count,
                mQuanotoBannerConfigBuilder.initialPosition);
        }
    }

    /**
     * indicatorLayoutParams需要根据indicator来布局，大部分情况为WRAP_CONTENT
     *
     * @return
     */
    private LayoutParams getDefaultLayoutParam() {
        // Used when the config gives no indicatorLayoutParams; with no gravity set, the indicator
        // sits at the frame's top-left.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public KLViewPager getQuanotoViewPager() {
        return mQuanotoViewPager;
    }

    /**
     * setBannerConfig reads these public fields directly; each setter returns the builder for
     * chaining, and untouched fields keep their defaults (no loop, count 0, position 0, no
     * adapter, indicator or listener).
     */
    public static class BannerConfigBuilder {
        public RecyclerView.Adapter adapter = null;

        public boolean loop;

        /**
         * Only the indicator receives this count; the pager takes its size from the adapter.
         */
        public int count = 0;

        public View indicatorView = null;

        public LayoutParams indicatorLayoutParams = null;

        public KLViewPager.OnPageChangeListener pageChangeListener;

        public int initialPosition;

        public BannerConfigBuilder setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public BannerConfigBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public BannerConfigBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public BannerConfigBuilder setIndicatorLayoutParams(LayoutParams indicatorLayoutParams) {
            this.indicatorLayoutParams = indicatorLayoutParams;
            return this;
        }

        public BannerConfigBuilder setIndicatorView(View indicatorView) {
            this.indicatorView = indicatorView;
            return this;
        }

        public BannerConfigBuilder setPageChangeListener(KLViewPager.OnPageChangeListener pageChangeListener) {
            this.pageChangeListener = pageChangeListener;
            return this;
        }

        public BannerConfigBuilder setInitialPosition(int initialPosition) {
            this.initialPosition = initialPosition;
            return this;
        }

        public BannerConfigBuilder() {

        }
    }
}
