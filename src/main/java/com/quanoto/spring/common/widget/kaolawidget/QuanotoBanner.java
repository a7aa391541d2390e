/*
 * Builds a banner pager in the constructor from styled attributes: an AutoScrollLoopViewPager when
 * looping is on, otherwise a plain ViewPager, plus an optional indicator laid over its bottom
 * edge. Nothing shows until setUrlList or setUrlListAt is called. Each such call installs a fresh
 * adapter that creates one image page per URL and forwards taps to the item click listener. While
 * the banner is touched, dispatchTouchEvent pauses auto-play and keeps horizontal drags from the
 * parent. Looping page changes are passed on to pageChangeListener.
 */
package com.quanoto.spring.common.widget.kaolawidget;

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
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.base.ui.pageindicator.QuanotoPageIndicator;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of images, with optional looping, auto-play and a bottom page indicator, all read from
 * the QuanotoBanner styleable attributes.
 */
public class QuanotoBanner extends FrameLayout {

    protected QuanotoPageIndicator indicator;
    protected Context context;
    protected boolean loop;
    protected ViewPager viewPager;
    protected int interval;
    protected boolean autoPlay;
    protected boolean showIndicator;
    protected OnLoopPageChangeListener pageChangeListener;
    /**
     * Touch-down point, compared with later move points to decide whether a drag is horizontal.
     */
    private float downX;
    private float downY;
    /**
     * Holds the caller's list itself after setUrlListAt, not a copy; the adapter reads it for the
     * page count and for each page's URL.
     */
    private List<String> urls;
    /**
     * Set by both setOnItemClickListener and setOnDoubleTapListener; pages notify whichever
     * listener was set last.
     */
    OnBannerItemClickListener itemClickListener;

    public interface OnBannerItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnLoopPageChangeListener {
        void onPageSelected(int position);
    }

    public QuanotoBanner(Context context) {
        this(context, null);
    }

    public QuanotoBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuanotoBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        urls = new ArrayList<String>();
        // Clears any children first, so the pager added below is always child 0.
        removeAllViews();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuanotoBanner,
                defStyle, 0);
        // Attributes are read by index from the QuanotoBanner styleable, with these defaults: loop
        // true, autoPlay false, showIndicator true, interval 4000. The TypedArray is recycled once
        // read.
        loop = a.getBoolean(1, true);
        autoPlay = a.getBoolean(0, false);
        // 是否显示指示器
        showIndicator = a.getBoolean(2, true);
        interval = a.getInt(3, 4000);
        a.recycle();

        // Interval, page callbacks, auto-scroll and no-scroll exist only on AutoScrollLoopViewPager. With
        // loop false, autoPlay does nothing and pageChangeListener is never called.
        if (loop) {
            AutoScrollLoopViewPager loopViewPager = new AutoScrollLoopViewPager(this.context);
            loopViewPager.setInterval(interval);
            loopViewPager.setLoopPageChangeListener(
                    new AutoScrollLoopViewPager.OnLoopPageChangeListener() {

                        @Override
                        public void onLoopPageSelected(int position) {
                            if (pageChangeListener != null) {
                                pageChangeListener.onPageSelected(position);
                            }
                        }
                    });
            viewPager = loopViewPager;
        }

        else {
            viewPager = new ViewPager(this.context);
        }

        LayoutParams pageParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(viewPager, pageParams);

        if (showIndicator) {
            int margin = getResources().getDimensionPixelSize(R.dimen.quanoto_banner_indicator_margin_bottom);
            int padding = getResources().getDimensionPixelSize(R.dimen.quanoto_banner_indicator_padding);
            // Inflated with no parent, so its size and placement come only from indicatorParams.
            // It is added after the pager, so it is drawn over it.
            indicator = (QuanotoPageIndicator) LayoutInflater.from(getContext()).inflate(R.layout.quanoto_page_indicator, null, false);
            indicator.setPadding(padding, padding, padding, padding);
            LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            indicatorParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            indicatorParams.bottomMargin = margin;
            addView(indicator, indicatorParams);
        }
    }

    /**
     * Shows the list starting at page 0.
     */
    public void setUrlList(List<String> urlData) {
        setUrlListAt(urlData, 0);
    }

    /**
     * A null list is ignored and the previous pages stay. The indicator shows only with two or
     * more URLs, and swiping is turned off on the looping pager when there is exactly one. An
     * index outside 0 to size-1 leaves the current item alone: with 5 URLs, index 5 is skipped.
     */
    public void setUrlListAt(List<String> urlData, int index) {
        if (null != urlData) {
            urls = urlData;
            PagerAdapter adapter = new LoopPagerAdapter();
            // A new adapter on each call makes the pager rebuild every page from the new list.
            viewPager.setAdapter(adapter);
            if (indicator != null) {
                indicator.setViewPager(viewPager, viewPager.getCurrentItem(),
                        urlData.size());
                indicator.notifyDataSetChanged();
                indicator.setVisibility(showIndicator && 1 < this.urls.size() ? View.VISIBLE : View.GONE);
            }
            // Auto-play starts only on the looping pager; a plain ViewPager ignores it.
            if (autoPlay) {
                if (viewPager instanceof AutoScrollLoopViewPager) {
                    ((AutoScrollLoopViewPager) viewPager).startAutoScroll();
                }
            }
            if (viewPager instanceof AutoScrollLoopViewPager) {
                ((AutoScrollLoopViewPager) viewPager).setNoScroll(1 == this.urls.size() ? true
                        : false);
            }
            if (index >= 0 && index < urlData.size()) {
                viewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (autoPlay) {
                    pauseAutoPlay();
                }
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                float dx = currentX - downX;
                float dy = currentY - downY;
                // A drag counts as horizontal when |dx| > |dy|, for example dx 30 and dy 10. The
                // parent is then told not to intercept, so it cannot take the swipe for its own
                // scrolling. Equal or steeper moves give interception back to the parent.
                if (Math.abs(dx) > Math.abs(dy)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            // Auto-play resumes on release or cancel, matching the pause on touch-down.
            case MotionEvent.ACTION_UP:
                if (autoPlay) {
                    resumeAutoPlay();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (autoPlay) {
                    resumeAutoPlay();
                }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void pauseAutoPlay() {
        if (viewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) viewPager).stopAutoScroll();
        }
    }

    private void resumeAutoPlay() {
        if (viewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) viewPager).startAutoScroll();
        }
    }

    public void setLoopPageChangeListener(
            OnLoopPageChangeListener loopPageChangeListener) {
        pageChangeListener = loopPageChangeListener;
    }

    public void setOnDoubleTapListener(
            OnBannerItemClickListener loopPageChangeListener) {
        itemClickListener = loopPageChangeListener;
    }

    public void setOnItemClickListener(final OnBannerItemClickListener bilistener) {
        itemClickListener = bilistener;
    }

    /**
     * Creates a fresh image view for each page instead of reusing views; each view is its own page
     * key.
     */
    private class LoopPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View v, Object object) {
            return v == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed and re-create it when the
            // data set changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            QuanotoImageItemView view;
            view = new QuanotoImageItemView(
                    context);
            view.getmQuanotoImageLayoutView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams imageLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The listener is read at tap time, so setting it after pages exist still works;
            // position is the page index captured here.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
            container.addView(view, imageLayoutParams);

            // Load failures are caught and printed, including a position beyond the current list,
            // so the already added view is still returned.
            try {
                QuanotoImageLoader.displayPath(urls.get(position), view.getmQuanotoImageLayoutView());
            }catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return null != urls ? urls.size() : 0;
        }

    }
}
