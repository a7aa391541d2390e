/*
 * Banner that pages through images in a ViewPager, with an optional dot indicator over its bottom
 * edge. init reads attributes to choose a plain ViewPager or an AutoScrollLoopViewPager, which
 * forwards page changes to OnLoopPageChangeListener. setImageUrls binds the built-in adapter and
 * setPagerData binds a caller's adapter; both then sync the indicator, looping, setNoScroll and
 * the start page from the url list. dispatchTouchEvent pauses auto scroll during a touch and keeps
 * horizontal drags from a scrolling parent.
 */
package com.quanoto.framework.ui.kaolawidget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.res.AttrStyleables;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.quanoto.base.ui.loopviewpager.LoopViewPager;
import com.quanoto.base.ui.pageindicator.QuanotoPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class QuanotoBanner extends FrameLayout {
    // 上下文
    protected Context context;
    // 广告播放间隔，单位毫秒
    protected int interval;
    /**
     * Null when showIndicator is off or init was skipped in edit mode; each use checks for null.
     */
    protected QuanotoPageIndicator indicator;
    // 广告自动循环
    protected boolean autoLoop;
    // 显示指示器圆点
    protected boolean showIndicator;
    // 广告轮播View
    protected ViewPager viewPager;
    // 是否自动滚动
    protected boolean autoScrollEnabled;
    // 图片的url链接
    private List<String> imageUrls;
    /**
     * One listener is shared by setOnItemClickListener and setOnDoubleTapListener;
     * BannerPagerAdapter fires it on a single click with the page's adapter position.
     */
    protected OnBannerClickListener itemClickListener;
    /**
     * Called only through the AutoScrollLoopViewPager callback set in init, so with a plain
     * ViewPager it is never fired.
     */
    protected OnLoopPageChangeListener loopPageChangeListener;
    private float downX;
    private float downY;

    public interface OnBannerClickListener {
        /**
         * @param pos 数据位置
         */
        void onItemClick(int pos);
    }

    public interface OnLoopPageChangeListener {
        void onPageChanged(int pos);
    }

    public QuanotoBanner(Context context) {
        this(context, null);
    }

    public QuanotoBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuanotoBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor nothing is built, so viewPager and indicator stay null there.
        if (!isInEditMode()) {
            init(context, attrs, defStyle);
        }
    }

    /**
     * 初始化
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        imageUrls = new ArrayList<>();
        // Starting with no children makes the pager the first child, so the indicator, added last,
        // draws above it.
        removeAllViews();
        // Attribute indices follow AttrStyleables.QuanotoBanner: 0 autoLoop, 1 autoScroll, 2
        // showIndicator, 3 interval in ms (default 4000).
        TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.QuanotoBanner, defStyle, 0);
        autoScrollEnabled = a.getBoolean(1, true);
        autoLoop = a.getBoolean(0, false);
        showIndicator = a.getBoolean(2, true);
        interval = a.getInt(3, 4000);
        a.recycle();
        // Only the auto scroll pager gets the interval, the loop callback, setNoScroll and the
        // pause and resume calls; the later instanceof checks skip all of these for a plain
        // ViewPager.
        if (autoScrollEnabled) {
            // 自动滚动
            AutoScrollLoopViewPager pagerInternal = new AutoScrollLoopViewPager(this.context);
            pagerInternal.setInterval(interval);
            pagerInternal.setLoopPageChangeListener(new LoopViewPager.OnLoopPageChangeListener() {
                @Override
                public final void onLoopPageSelected(int position) {
                    if (loopPageChangeListener != null) {
                        loopPageChangeListener.onPageChanged(position);
                    }
                }
            });
            viewPager = pagerInternal;
        } else {
            viewPager = new ViewPager(this.context);
        }
        LayoutParams pagerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(viewPager, pagerLayoutParams);
        if (showIndicator) {
            int bottomHeight = getResources().getDimensionPixelSize(R.dimen.quanoto_banner_indicator_margin_bottom);
            int padding = getResources().getDimensionPixelSize(R.dimen.quanoto_banner_indicator_padding);
            // Inflated with no parent, the indicator takes its size and bottom margin only from
            // the FrameLayout params set here: full width, wrapped height, centered at the bottom.
            indicator = (QuanotoPageIndicator) LayoutInflater.from(getContext()).inflate(R.layout.quanoto_page_indicator, null, false);
            indicator.setPadding(padding, padding, padding, padding);
            LayoutParams indicatorLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            indicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            indicatorLayoutParams.bottomMargin = bottomHeight;
            addView(indicator, indicatorLayoutParams);
        }
    }

    /**
     * Runs the same steps as setImageUrls but with the caller's adapter. quanotoImageUrls then
     * drives only the indicator count, the single-page check and the start page bound, so these
     * follow its size, not the adapter's count.
     */
    public final void setPagerData(List<String> quanotoImageUrls, int initMargin, PagerAdapter adapter) {
        if (quanotoImageUrls != null) {
            imageUrls = quanotoImageUrls;
            viewPager.setAdapter(adapter);
            if (indicator != null) {
                indicator.setViewPager(viewPager, viewPager.getCurrentItem(), quanotoImageUrls.size());
                indicator.notifyDataSetChanged();
                // The dots are shown only for two or more pages; one page or an empty list hides
                // them.
                indicator.setVisibility(showIndicator && 1 < imageUrls.size() ? VISIBLE : GONE);
            }
            if (autoLoop && viewPager instanceof AutoScrollLoopViewPager) {
                ((AutoScrollLoopViewPager) viewPager).initInternalListener();
            }
            // setNoScroll gets true only for exactly one url, and false for any other count,
            // including an empty list.
            if (viewPager instanceof AutoScrollLoopViewPager) {
                ((AutoScrollLoopViewPager) viewPager).setNoScroll(1 == imageUrls.size());
            }
            // An out-of-range start page is ignored: with 3 urls, initMargin 3 or -1 keeps the
            // current item.
            if (0 <= initMargin && initMargin < quanotoImageUrls.size()) {
                viewPager.setCurrentItem(initMargin);
            }
        }
    }

    /**
     * Works whenever the pager auto scrolls, regardless of autoLoop; dispatchTouchEvent calls it
     * on release only when autoLoop is on.
     */
    public final void startLoop() {
        if (viewPager instanceof AutoScrollLoopViewPager) {
            ((AutoScrollLoopViewPager) viewPager).initInternalListener();
        }
    }


    /**
     * 设置图片的url地址
     *
     * @param quanotoImageUrls url地址集合
     */
    public void setImageUrls(List<String> quanotoImageUrls, int initMargin) {
        if (quanotoImageUrls != null) {
            imageUrls = quanotoImageUrls;
            viewPager.setAdapter(new BannerPagerAdapter());
            if (indicator != null) {
                indicator.setViewPager(viewPager, viewPager.getCurrentItem(), quanotoImageUrls.size());
                indicator.notifyDataSetChanged();
                indicator.setVisibility(showIndicator && 1 < imageUrls.size() ? VISIBLE : GONE);
            }
            if (autoLoop && viewPager instanceof AutoScrollLoopViewPager) {
                ((AutoScrollLoopViewPager) viewPager).initInternalListener();
            }
            if (viewPager instanceof AutoScrollLoopViewPager) {
                ((AutoScrollLoopViewPager) viewPager).setNoScroll(1 == imageUrls.size());
            }
            if (0 <= initMargin && initMargin < quanotoImageUrls.size()) {
                viewPager.setCurrentItem(initMargin);
            }
        }
    }

    /**
     * Pauses by dropping pending messages with what 0 from the pager's ScrollHandler, first
     * creating the handler if the pager has none so the removal has a target.
     */
    public final void stopLoop() {
        if (viewPager instanceof AutoScrollLoopViewPager) {
            AutoScrollLoopViewPager pager = (AutoScrollLoopViewPager) viewPager;
            // 移除待处理的滚动消息以暂停自动滚动
            if (pager.scrollHandler == null) {
                pager.scrollHandler = pager.new ScrollHandler();
            }
            pager.scrollHandler.removeMessages(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Auto scroll is paused for the whole gesture, from down until up or cancel.
                if (autoLoop) {
                    stopLoop();
                }
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                float offsetX = moveX - downX;
                float offsetY = moveY - downY;
                // Compares the total displacement from the down point: going from (100, 50) to
                // (140, 60) is 40 across against 10 down, so the parent is told not to intercept
                // and the pager keeps the swipe. A mostly vertical drag hands interception back to
                // the parent.
                if (Math.abs(offsetX) > Math.abs(offsetY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (autoLoop) {
                    startLoop();
                }
                break;
            default:
                break;
        }
        // The event always goes on to the pager and indicator, whatever was decided above.
        return super.dispatchTouchEvent(event);
    }

    public void setLoopPageChangeListener(OnLoopPageChangeListener loopPageChangeListener) {
        this.loopPageChangeListener = loopPageChangeListener;
    }

    /**
     * 点击图片的监听
     */
    public void setOnDoubleTapListener(final OnBannerClickListener singleTapListener) {
        // Writes the same field as setOnItemClickListener, so whichever is called last replaces
        // the other.
        itemClickListener = singleTapListener;
    }

    public void setOnItemClickListener(final OnBannerClickListener singleTapListener) {
        itemClickListener = singleTapListener;
    }

    /**
     * Built-in adapter for setImageUrls, with one page per url in imageUrls; each page is a new
     * image view that is itself the page object.
     */
    private final class BannerPagerAdapter extends PagerAdapter {
        @Override
        public final Object instantiateItem(ViewGroup container, final int position) {
            QuanotoImageView quanotoImageView = (QuanotoImageView) LayoutInflater.from(context).inflate(R.layout.quanoto_image_layout, null);
            quanotoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The click listener captures this page's position and passes it to itemClickListener
            // when one is set.
            quanotoImageView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(quanotoImageView, layoutParams);
            // A failing lookup or load is only printed; the page is still added and returned,
            // without an image.
            try {
                ImageRequest request = new ImageRequest();
                request.url = imageUrls.get(position);
                request.view = quanotoImageView;
                ImageLoader.load(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return quanotoImageView;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getCount() {
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild its pages on each
            // notifyDataSetChanged, so they are reinstantiated from the current imageUrls.
            return POSITION_NONE;
        }
    }
}
