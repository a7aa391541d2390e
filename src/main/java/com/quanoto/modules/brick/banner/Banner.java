/*
 * Pages a list of image URLs inside a FrameLayout, using either a looping auto-scroll pager or a
 * plain ViewPager, as chosen by XML attributes. An optional text or icon page indicator sits on
 * top. setUrlList stores the list and installs a BannerPagerAdapter, which inflates one image view
 * per page and loads its URL sized from the screen width. setBigImgUrlList runs the same steps
 * with a caller-supplied adapter. The userIconPageIndicator flag, set by showNumberPageIndicator,
 * picks which indicator those setters wire, so that call must come first. Touch handling keeps
 * horizontal drags away from scrolling parents and from pull-to-refresh.
 */
package com.quanoto.modules.brick.banner;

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

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.quanoto.base.ui.loopviewpager.LoopViewPager;
import com.quanoto.base.ui.pageindicator.IconPageIndicator;
import com.quanoto.base.ui.pageindicator.PageIndicatorProvider;
import com.quanoto.base.ui.pageindicator.TextPageIndicator;
import com.quanoto.base.ui.ptr.PtrFrameLayout;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /**
     * Receives the tapped image view and the position instantiateItem was given for that page.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context mContext;
    protected ViewPager mViewPager;
    private List<String> mUrlList;
    protected TextPageIndicator mIndicator;
    protected boolean mLoopScroll;
    protected boolean mAutoScroll;
    protected boolean mShowPageIndicator;
    protected OnItemClickListener mDoubleTapListener;
    protected int mScrollInterval;
    protected LoopPageChangeListener mLoopPageChangeListener;
    protected OnBindDataListener mOnBindDataListener;
    protected int mWidthOffset;
    /**
     * Computed once when the class loads, from the display density at that time.
     */
    protected final static int DEF_WIDTH_ORFFSER = DensityUtils.dpToPx(30);

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In the layout editor preview initView is skipped, so the pager and indicator fields stay
     * unset.
     */
    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
        initView(context, attrs, defStyle);

    }


    /**
     * Calling again rebuilds everything, since all children are removed first. Attribute defaults
     * are: loop on, auto scroll off, indicator on, interval 4000 and a 30dp width offset.
     */
    public void initView(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        mUrlList = new ArrayList<>();
        removeAllViews();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Banner,
                defStyle, 0);
        mLoopScroll = a.getBoolean(R.styleable.Banner_banner_loop_scroll, true);
        mAutoScroll = a.getBoolean(R.styleable.Banner_banner_auto_scroll, false);
        mShowPageIndicator = a.getBoolean(R.styleable.Banner_showPageIndicator,true);
        mScrollInterval = a.getInt(R.styleable.Banner_banner_scroll_interval, 4000);
        mWidthOffset = a.getDimensionPixelSize(R.styleable.Banner_widthOffset,DEF_WIDTH_ORFFSER);
        a.recycle();

        if (mLoopScroll) {
            AutoScrollLoopViewPager loopViewPager = new AutoScrollLoopViewPager(mContext);
            loopViewPager.setInterval(mScrollInterval);
            loopViewPager.setLoopPageChangeListener(new LoopViewPager.OnLoopPageChangeListener() {
                @Override
                public void onLoopPageSelected(int position) {
                }
            });
            mViewPager = loopViewPager;
            // This only enables auto scroll; startScroll, called from the URL setters, actually
            // starts it.
            loopViewPager.setAutoScrollEnable(mAutoScroll);
        } else {
            mViewPager = new ViewPager(mContext);
        }
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mViewPager, lp);
        // With the indicator off, mIndicator stays null.
        if(mShowPageIndicator) {
            int margin = getResources().getDimensionPixelSize(R.dimen.d8);
            int padding = getResources().getDimensionPixelSize(R.dimen.gg);
            // Inflated without attaching, then added at the bottom centre with an 8-dimen bottom
            // margin and padding on all sides.
            mIndicator = (TextPageIndicator) LayoutInflater.from(getContext()).inflate(R.layout.banner_indicator_layout, this, false);
            mIndicator.setPadding(padding, padding, padding, padding);
            LayoutParams indicatorLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            indicatorLP.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            indicatorLP.bottomMargin = margin;
            addView(mIndicator, indicatorLP);
        }
    }

    /**
     * This, startScroll and stopScroll affect only the looping pager; with a plain ViewPager they
     * do nothing.
     */
    public void setViewPagerScroller(int duration) {
        if (mViewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) mViewPager).setScrollDurationFactor(duration);
        }
    }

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
     * False by default. It decides which indicator the URL setters attach to the pager and show or
     * hide.
     */
    private boolean userIconPageIndicator = false;


    private IconPageIndicator mIconPageIndicator;

    /**
     * 切换页码的布局
     */
    public void showNumberPageIndicator(boolean userIconPageIndicator) {
        if (userIconPageIndicator) {
            if (userIconPageIndicator) {
                removeView(mIndicator);
                removeView(mIconPageIndicator);
            }

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int diameter = DensityUtils.scaleInt(10);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.setMargins(0, 0, 0, diameter);
            mIconPageIndicator = new IconPageIndicator(getContext());
            mIconPageIndicator.setBackgroundColor(0);
            mIconPageIndicator.setIndicatorSpace(DensityUtils.dpToPx(5),0);
            addView(mIconPageIndicator, lp);

        } else {
            removeView(mIconPageIndicator);
            if (mIndicator != null && mIndicator.getParent() == null) {
                addView(mIndicator);
            }
        }

        this.userIconPageIndicator = userIconPageIndicator;
    }


    /**
     * Coordinates of the last ACTION_DOWN; each move is compared with this point, not with the
     * previous move.
     */
    private float mLastMotionX;
    private float mLastMotionY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();

                break;

            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                final float xDiff = x - mLastMotionX;
                final float yDiff = y - mLastMotionY;
                // Example: a down at (100,200) then a move to (130,210) gives xDiff 30 over yDiff
                // 10, so the parent may not intercept and the swipe stays with the pager. A mostly
                // vertical move hands interception back. The event is then dispatched normally
                // either way.
                if (Math.abs(xDiff) > Math.abs(yDiff)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * An inner class, so it reads mUrlList live; a null list counts as zero pages.
     */
    public class BannerPagerAdapter extends PagerAdapter implements PageIndicatorProvider {
        @Override
        public int getCount() {
            return mUrlList != null ? mUrlList.size() : 0;
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are identified by the view itself, since instantiateItem returns the image
            // view as the page object.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final QuanotoImageView imageView = (QuanotoImageView) LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.natcor_graphic_goods_item, null);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Clicks go to mDoubleTapListener, which both click setters fill.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mDoubleTapListener) {
                        mDoubleTapListener.onItemClick(imageView, position);
                    }
                }
            });
            container.addView(imageView, lp);
            try {
                // Worked example: with a 1080px screen and a 90px offset the width is 990. If the
                // ratio derived from the URL is 1.5, the height is 660. Any exception here is
                // printed and the page stays without an image.
                float ratio = StringHelper.getImageRatio(mUrlList.get(position));
                int screenWidth = DensityUtils.getScreenWidth() - mWidthOffset;
                int height = (int) (screenWidth / ratio);
                ImageLoaderManager.displayImageSized(new ImageOptions2()
                        .setUrl(mUrlList.get(position))
                        .setDraweeView(imageView).setRoundingParams(new RoundingParams().setCornersRadius(DensityUtils.dpToPx(4))),
                        screenWidth, height);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on each adapter data
            // change.
            return POSITION_NONE;
        }

        // icon drawable shown by the page indicator for this page
        @Override
        public int getIconResId(int position) {
            // The same drawable is returned for every position.
            return R.drawable.class_banner_default_background;
        }
    }

    public void setLoopPageChangeListener(LoopPageChangeListener listener) {

    }

    public void setOnBindDataListener(OnBindDataListener listener) {

    }


    public interface LoopPageChangeListener {
    }

    public interface OnBindDataListener {
        void onBindData(View view, int index);
    }



    /**
     * Same steps as setUrlList, but with the caller's adapter, which should size its pages from
     * the same list because the indicators count mUrlList. A null list is ignored and the previous
     * state kept. The adapter is set before the indicators since they read the pager.
     */
    public void setBigImgUrlList(List<String> urlList, int curIndex, PagerAdapter adapter) {

        if (urlList == null) {
            return;
        }
        mUrlList = urlList;
        mViewPager.setAdapter(adapter);
        if(userIconPageIndicator==false && mIndicator != null){
            mIndicator.setViewPager(mViewPager, mViewPager.getCurrentItem(), mUrlList.size());
            mIndicator.notifyDataSetChanged();
        }else if(userIconPageIndicator){
            // mIconPageIndicator exists here only because showNumberPageIndicator(true) created
            // it.
            mIconPageIndicator.setViewPager(mViewPager,mViewPager.getCurrentItem());
            mIconPageIndicator.notifyDataSetChanged();
        }

        if(!userIconPageIndicator && mIndicator != null){
            // Shown only when the flag is on and there is more than one URL; a single URL hides
            // it.
            mIndicator.setVisibility(mShowPageIndicator&&mUrlList.size() > 1 ? VISIBLE : GONE);
        }else if(userIconPageIndicator){
            mIconPageIndicator.setVisibility(userIconPageIndicator&&mShowPageIndicator&&mUrlList.size() > 1 ? VISIBLE : GONE);
        }
        // Auto scroll applies only to the loop pager, which exists only when banner_loop_scroll is true.
        if (mAutoScroll) {
            startScroll();
        }

        // A single-page list disables swiping on the looping pager.
        if (mViewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) mViewPager).setNoScroll(1 == mUrlList.size() ? true : false);
        }
        // An out-of-range curIndex leaves the pager on whatever item it selected after setAdapter.
        if (curIndex >= 0 && curIndex < urlList.size()) {
            mViewPager.setCurrentItem(curIndex);
        }
    }
    public void setUrlList(List<String> urlList, int curIndex) {

        if (urlList == null) {
            return;
        }
        mUrlList = urlList;
        // A new adapter is created on every call, so all pages are rebuilt.
        BannerPagerAdapter adapter = new BannerPagerAdapter();
        mViewPager.setAdapter(adapter);
        if(userIconPageIndicator==false && mIndicator != null){
            mIndicator.setViewPager(mViewPager, mViewPager.getCurrentItem(), mUrlList.size());
            mIndicator.notifyDataSetChanged();
        }else if(userIconPageIndicator){
            mIconPageIndicator.setViewPager(mViewPager,mViewPager.getCurrentItem());
            mIconPageIndicator.notifyDataSetChanged();
        }

        if(!userIconPageIndicator && mIndicator != null){
            mIndicator.setVisibility(mShowPageIndicator&&mUrlList.size() > 1 ? VISIBLE : GONE);
        }else if(userIconPageIndicator){
            mIconPageIndicator.setVisibility(userIconPageIndicator&&mShowPageIndicator&&mUrlList.size() > 1 ? VISIBLE : GONE);
        }
        if (mAutoScroll) {
            startScroll();
        }

        if (mViewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) mViewPager).setNoScroll(1 == mUrlList.size() ? true : false);
        }
        if (curIndex >= 0 && curIndex < urlList.size()) {
            mViewPager.setCurrentItem(curIndex);
        }
    }

    /**
     * Both setters write the same field, so whichever is called last wins.
     */
    public void setOnDoubleTapListener(OnItemClickListener listener) {
        mDoubleTapListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mDoubleTapListener = listener;
    }

    /**
     * Disables the pull-to-refresh layout while the pager is dragging or settling and re-enables
     * it at idle. Each call adds another listener, and a null layout is ignored.
     */
    public void fixPtrRefreshConflict(final PtrFrameLayout ptrFrameLayout) {
        if (ptrFrameLayout != null && mViewPager != null) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    ptrFrameLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }
            });
        }
    }
}
