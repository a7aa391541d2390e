/*
 * Shows a list of image URLs as pages in a ViewPager that fills a FrameLayout, with an optional
 * page indicator drawn over it. initView builds the view: unless the banner is user-defined, it
 * reads loop, auto-scroll, indicator and interval settings from style attributes, then creates
 * either an AutoScrollLoopViewPager or a plain ViewPager and adds the indicator. setUrlList and
 * setBigImgUrlList need initView to have run; they store the list, install an adapter, refresh the
 * indicator, start auto-scrolling when enabled and select the requested page. Auto-scroll stops
 * when the view leaves the window, and touch dispatch keeps horizontal drags away from the parent.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.quanoto.base.ui.loopviewpager.LoopViewPager;
import com.quanoto.base.ui.pageindicator.NumberPageIndicator;
import com.quanoto.base.ui.pageindicator.TextPageIndicator;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营图banner
 */
public class QuanotoBanner extends FrameLayout {

    protected Context mContext;

    protected ViewPager mViewPager;

    protected TextPageIndicator mIndicator;

    protected NumberPageIndicator mNumberIndicator;

    /**
     * Custom placement for the number indicator, set by showNewUI(boolean, LayoutParams); when
     * null, getDefaultLayoutParam is used.
     */
    private FrameLayout.LayoutParams mNumberIndicatorLp;

    protected boolean mAutoScroll;

    /**
     * Read only by initView, so a change takes effect only when initView runs again.
     */
    protected boolean mLoopScroll;

    protected boolean mShowPageIndicator;

    /**
     * Pages shown by BannerPagerAdapter, also used for the indicator's visibility check and the
     * single-page rule; setUrlList replaces it by reference.
     */
    private List<String> mUrlList;

    /**
     * Receives page events only when the pager is a loop pager, forwarded from its loop listener.
     */
    protected PageChangeListener mLoopPageChangeListener;

    protected ItemClickListener mDoubleTapListener;
    protected ItemClickListener mItemClickListener;

    /**
     * Passed to the loop pager; when read from attributes it defaults to
     * DEFAULT_AUTO_SCROLL_INTERVAL.
     */
    protected int mScrollInterval;

    /**
     * Touch point from the last ACTION_DOWN, used to decide the drag direction.
     */
    private float mLastMotionX;

    private float mLastMotionY;

    protected boolean mUserDefine;

    /**
     * Picks the number indicator over the text indicator.
     */
    private boolean mShowNewUI;

    public QuanotoBanner(Context context) {
        this(context, null);
    }

    public QuanotoBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 不调用 {@link #initView}，需由调用方自行初始化
     *
     * @param userDefine true: {@link #initView} 不读取 style 属性，使用调用方设置的值<br/>
     *                   false: {@link #initView} 从 style 属性读取配置
     */
    public QuanotoBanner(Context context, boolean userDefine) {
        super(context, null, 0);
        mUserDefine = userDefine;
    }

    public QuanotoBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor initView is skipped, so no child views are created.
        if (isInEditMode()) {
            return;
        }
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Default spot for the number indicator: a 35 by 18 dp box at the bottom left, with scaled
     * margins of 17 on the left and 9 at the bottom.
     */
    private FrameLayout.LayoutParams getDefaultLayoutParam() {
        FrameLayout.LayoutParams lp = new LayoutParams(DensityUtils.dpToPx(35.0F), DensityUtils.dpToPx(18.0F));
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        lp.setMargins(DensityUtils.scaleInt(17), 0, 0, DensityUtils.scaleInt(9));
        return lp;
    }

    /**
     * Adds one indicator type chosen by mShowNewUI; it is added after the pager, so FrameLayout
     * draws it on top.
     */
    private void showIndicator() {
        if (!mShowPageIndicator) {
            return;
        }
        if (mShowNewUI) {
            showNumberIndicator();
        } else {
            showTextIndicator();
        }

    }

    /**
     * Inflates a new indicator on each call; showNewUI checks mNumberIndicator first and skips
     * this when one already exists.
     */
    private void showNumberIndicator() {
        mNumberIndicator = (NumberPageIndicator) LayoutInflater.from(getContext()).inflate(R.layout.ng, this, false);
        LayoutParams lp = mNumberIndicatorLp;
        if (lp == null) {
            lp = getDefaultLayoutParam();
        }
        addView(mNumberIndicator, lp);
    }

    /**
     * Full-width text indicator centred at the bottom, padded on all sides and lifted by a scaled
     * margin of 7.
     */
    private void showTextIndicator() {
        final int margin7 = DensityUtils.scaleInt(7);
        final int padding5 = getResources().getDimensionPixelSize(R.dimen.gg);
        mIndicator = (TextPageIndicator) LayoutInflater.from(getContext()).inflate(R.layout.ni, this, false);
        mIndicator.setPadding(padding5, padding5, padding5, padding5);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lp.bottomMargin = margin7;
        addView(mIndicator, lp);
    }

    /**
     * Only the text indicator takes the page count.
     */
    private void updateIndicator(int size) {
        if (mShowNewUI) {
            updateNumberIndicator();
        } else {
            updateTextIndicator(size);
        }
    }

    private void updateNumberIndicator() {
        if (mNumberIndicator == null) {
            return;
        }
        mNumberIndicator.setViewPager(mViewPager, mViewPager.getCurrentItem());
        // Hidden when indicators are off or there is at most one page, so a single image shows no
        // counter.
        mNumberIndicator.setVisibility((!mShowPageIndicator || mUrlList.size() <= 1) ? View.GONE : View.VISIBLE);
    }

    private void updateTextIndicator(int size) {
        if (mIndicator == null) {
            return;
        }
        // Binds to the pager's current page after the new adapter is set, which is why the callers
        // set the adapter first.
        mIndicator.setViewPager(mViewPager, mViewPager.getCurrentItem(), size);
        mIndicator.notifyDataSetChanged();
        mIndicator.setVisibility((!mShowPageIndicator || mUrlList.size() <= 1) ? View.GONE : View.VISIBLE);
    }

    /**
     * Records the down point and compares horizontal and vertical travel from it on each move.
     * Example: dx = 30 and dy = 10 ask the parent not to intercept, so a scrolling parent does not
     * take the swipe; dx = 5 and dy = 20 let it intercept. The event is then dispatched normally
     * in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                float dx = x - mLastMotionX;
                float dy = y - mLastMotionY;
                if (Math.abs(dx) > Math.abs(dy)) {
                    // Scrolling horizontally, parent should not intercept the event
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // Scrolling vertically, parent should intercept the event
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Rebuilds the whole banner: it removes existing children, resets the URL list, optionally
     * reads attributes, creates the pager and adds the indicator. Calling it again discards the
     * old pager and its adapter.
     */
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        removeAllViews();
        mUrlList = new ArrayList<>();
        if (!mUserDefine) {
            // Indexes are positions in this array; loop scrolling defaults to true, auto-scroll to
            // false and the indicator to true.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.a, R.attr.b, R.attr.c, R.attr.d, R.attr.g, R.attr.h}, defStyleAttr, 0);
            mLoopScroll = a.getBoolean(2, true);
            mAutoScroll = a.getBoolean(0, false);
            mShowPageIndicator = a.getBoolean(4, true);
            mScrollInterval = a.getInt(3, DEFAULT_AUTO_SCROLL_INTERVAL);
            a.recycle();
        }

        // Only the loop pager gets the interval, auto-scroll and loop listener; a plain ViewPager
        // gets none of them.
        if (mLoopScroll) {
            AutoScrollLoopViewPager loopViewPager = new AutoScrollLoopViewPager(mContext);
            loopViewPager.setInterval(mScrollInterval);
            loopViewPager.setLoopPageChangeListener(new LoopViewPager.OnLoopPageChangeListener() {
                @Override
                public void onLoopPageSelected(int position) {
                    if (mLoopPageChangeListener == null) {
                        return;
                    }
                    mLoopPageChangeListener.onPageSelected(position);
                }

                @Override
                public void onLoopPageScrolled(int position, boolean isFirstPage) {
                    if (mLoopPageChangeListener == null) {
                        return;
                    }
                    mLoopPageChangeListener.onPageScrolled(position, isFirstPage);
                }
            });
            mViewPager = loopViewPager;
            loopViewPager.setAutoScrollEnable(mAutoScroll);
        } else {
            mViewPager = new ViewPager(mContext);
        }
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        showIndicator();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the auto-scroll pager has a timer to stop.
        if (mViewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) mViewPager).stopAutoScroll();
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * An empty list is ignored, leaving the earlier pages in place. A new adapter is built on
     * every call, and the loop pager is set to no-scroll when there is exactly one page. pos is
     * applied only within range: pos 3 on a three-item list is ignored.
     */
    public void setUrlList(List<String> list, int pos) {
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        mUrlList = list;
        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter();
        mViewPager.setAdapter(bannerPagerAdapter);
        updateIndicator(list.size());

        if (mAutoScroll) {
            startScroll();
        }
        if (mViewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) mViewPager).setNoScroll(1 == mUrlList.size());
        }
        if (pos >= 0 && pos < list.size()) {
            mViewPager.setCurrentItem(pos);
        }
    }

    /**
     * Same flow as setUrlList but with the caller's adapter, so mUrlList here drives only the
     * indicator and the single-page check.
     */
    public void setBigImgUrlList(List<String> list, int pos, PagerAdapter adapter) {
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        mUrlList = list;
        mViewPager.setAdapter(adapter);
        updateIndicator(list.size());
        if (mAutoScroll) {
            startScroll();
        }

        if (mViewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) mViewPager).setNoScroll(1 == mUrlList.size());
        }
        if (pos >= 0 && pos < list.size()) {
            mViewPager.setCurrentItem(pos);
        }
    }

    /**
     * 设置切换速度
     */
    public void setViewPagerScroller(int factor) {
        // Takes effect only with the loop pager.
        if (mViewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) mViewPager).setScrollDurationFactor(factor);
        }
    }

    /**
     * Builds a new image view for each page the pager asks for; destroyed pages are removed, not
     * reused.
     */
    public class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrlList != null ? mUrlList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated without a parent, so the layout params are supplied when the view is added
            // to the container.
            QuanotoImageView imageView = (QuanotoImageView) inflater.inflate(R.layout.nb, null);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The click reports the adapter position captured when the page was created.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView, lp);
            // A failure while starting the image load is only printed; the page is still returned.
            try {
                ImageLoaderManager.displayImage(new ImageOptions2()
                        .setUrl(mUrlList.get(position))
                        .setDraweeView(imageView));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged instead of
            // keeping old ones.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 设置循环滚动<br/>
     * 在initView之前设置生效<br/>
     */
    public void setLoopScroll(boolean loopScroll) {
        mLoopScroll = loopScroll;
    }

    /**
     * Called back only when initView built a loop pager.
     */
    public void setLoopPageChangeListener(PageChangeListener loopPageChangeListener) {
        mLoopPageChangeListener = loopPageChangeListener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDoubleTapListener(ItemClickListener listener) {
    }

    /**
     * Read when initView adds the indicator and when a list is set, to decide visibility.
     */
    public void setShowPageIndicator(boolean showPageIndicator) {
        mShowPageIndicator = showPageIndicator;
    }

    /**
     * Interval used when the style attribute is absent.
     */
    protected static final int DEFAULT_AUTO_SCROLL_INTERVAL = 4000;

    public void startAutoScroll() {
        startScroll();
    }

    public void stopAutoScroll() {
        stopScroll();
    }

    /**
     * Does nothing for a plain ViewPager.
     */
    public void startScroll() {
        if (mViewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) mViewPager).startAutoScroll();
        }
    }

    public void stopScroll() {
        if (mViewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) mViewPager).stopAutoScroll();
        }
    }

    /**
     * 双击和单击的回调借口
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the selection and scroll events forwarded from the loop pager.
     */
    public abstract static class PageChangeListener {
        public abstract void onPageSelected(int position);

        public abstract void onPageScrolled(int position, boolean isSlideToRight);
    }

    /**
     * Turning it on removes the text indicator and adds a number indicator if there is none,
     * without checking mShowPageIndicator; its visibility is set at the next list update. Turning
     * it off only clears the flag and keeps the current indicator.
     */
    public void showNewUI(boolean showNewUI) {
        mShowNewUI = showNewUI;
        if (!mShowNewUI) {
            return;
        }
        if (mIndicator != null) {
            removeView(mIndicator);
            mIndicator = null;
        }
        if (mNumberIndicator != null) {
            return;
        }
        showNumberIndicator();
    }

    /**
     * The params are stored first so that the number indicator showNewUI adds uses them; an
     * existing number indicator keeps its old placement.
     */
    public void showNewUI(boolean showNewUI, FrameLayout.LayoutParams lp) {
        mNumberIndicatorLp = lp;
        showNewUI(showNewUI);
    }
}
