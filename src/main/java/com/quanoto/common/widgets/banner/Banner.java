/*
 * Carousel built from a ViewPager and a CirclePageIndicator stacked in a FrameLayout. Pages come
 * from one of three sources: plain views, drawable resource ids, or image URLs loaded into
 * ImageViews. Each setter rebuilds viewList and then refreshes the pager adapter and the
 * indicator. Auto scroll is driven by a handler message that advances one page and posts itself
 * again every scrollInterval ms; a touch down pauses it, up or cancel resumes it, and attaching to
 * or detaching from the window starts or stops it. The indicator is kept as the last child, which
 * the position setters rely on when replacing it.
 */
package com.quanoto.common.widgets.banner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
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
import app.util.DensityUtils;
import com.quanoto.base.ui.pageindicator.CirclePageIndicator;
import com.quanoto.image.ImageLoadHelper;
import com.quanoto.res.AttrStyleables;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 主页上部的轮播控件，提供了以下功能：
 * 1. 可根据资源来自动轮播, 也可以手动设置为自动轮播
 * 2. 可自定义样式
 * 3. 每一个轮播项可添加点击响应事件
 * 4. 轮播项可设置监听器
 * </p>
 * <p/>
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;

    private CirclePageIndicator pageIndicator;

    private BannerPagerAdapter pagerAdapter;

    private BannerHandler handler;

    private Resources resources;

    /**
     * 资源数据
     */
    private List<View> viewList;

    /**
     * 页号, 只要该变量由代码来设置, 从0开始
     */
    int currentItem;

    /**
     * 轮播的间隔时间, 单位是ms
     */
    private int scrollInterval;

    /**
     * Where the current touch went down; each move compares against it to decide whether the
     * gesture is mostly horizontal.
     */
    private float touchDownX, touchDownY;

    /**
     * The what code of the auto-scroll message; removeMessages uses it to cancel pending steps.
     */
    private static final int START_AUTO_SCROLL = 88;

    /**
     * 指示器竖向位置
     */
    private int verticalPosition;

    /**
     * 指示器横向位置
     */
    private int horizontalPosition;

    /**
     * 水平空隙大小
     */
    private int horizontalMargin;

    /**
     * 竖向空隙大小
     */
    private int verticalMargin;

    /**
     * 控制是否自动轮播
     */
    private boolean autoScroll;

    /**
     * 是否展示指示器
     */
    private boolean displayIndicator;

    /**
     * 点击图片响应监听器
     */
    OnBannerItemClickListener itemClickListener;

    /**
     * 自动轮播的可能状态, 1--自动轮播已经暂停, 2-自动轮播处于运行状态
     */
    private int autoScrollState;

    /**
     * Image URLs for URL mode; each index matches the ImageView at the same index in viewList.
     */
    private List<String> urlList;

    /**
     * Set by setUrlList and cleared by setResList and setViewList; the adapter loads images only
     * while it is true.
     */
    private boolean urlMode;

    /**
     * Placeholder and error image for URL loads made without a fixed height.
     */
    private int defaultImageRes = R.drawable.top_banner_default_icon;

    /**
     * Applied only to ImageViews created in URL mode, so it must be set before setUrlList.
     */
    private boolean centerCrop;

    private List<Integer> resList;

    /**
     * Height passed to the image loader once fixedHeight is set.
     */
    private int bannerHeight;

    /**
     * Set by setBannerHeight; makes URL loading use the screen width and bannerHeight.
     */
    private boolean fixedHeight;

    /**
     * <p>
     * 监听图片点击事件
     */
    public interface OnBannerItemClickListener {
        /**
         * Receives the clicked page view and currentItem, the index of the pager's current page.
         */
        public void onBannerItemClick(View view, int position);
    }

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a Banner alive; if the
     * reference has been cleared, the message does nothing.
     */
    private static class BannerHandler extends Handler {

        private WeakReference<Banner> bannerRef;

        public BannerHandler(Banner banner) {
            bannerRef = new WeakReference<Banner>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_AUTO_SCROLL:
                    Banner banner = bannerRef.get();
                    if (banner != null) {
                        // 该处让轮播滚动
                        banner.scrollToNextPage();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Finds the view's index among this layout's children; it falls back to 0 when the view is not
     * a child, and throws on null.
     */
    private int getChildIndex(View view) {
        if (null == view) {
            throw new IllegalArgumentException("view == null.");
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (view == getChildAt(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 初始化视图
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // getHeight() is 0 before the first layout, so bannerHeight gets a useful value only from
        // setBannerHeight.
        bannerHeight = getHeight();
        handler = new BannerHandler(this);

        resources = getResources();

        viewList = new ArrayList<View>();

        urlList = new ArrayList<String>();

        resList = new ArrayList<Integer>();

        horizontalMargin = resources.getDimensionPixelSize(R.dimen.indicator_horizontal_margin);
        verticalMargin = resources.getDimensionPixelSize(R.dimen.indicator_vertical_margin);
        // Reads the Banner styleable by index: 0 is autoScroll (default true), 1 the interval
        // (5000 ms), 2 whether the indicator is shown (true), 5 the vertical position (1) and 6
        // the horizontal position (2).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.Banner, defStyleAttr,
                0);
        scrollInterval = typedArray.getInt(1, 5000);
        verticalPosition = typedArray.getInt(5, 1);
        horizontalPosition = typedArray.getInt(6, 2);
        autoScroll = typedArray.getBoolean(0, true);
        displayIndicator = typedArray.getBoolean(2, true);
        typedArray.recycle();

        // Clearing the children puts the pager at index 0 and the indicator at the end.
        removeAllViews();

        // 1.添加ViewPager
        viewPager = new ViewPager(context, attrs);
        // A fixed id lets the ViewPager save and restore its state.
        viewPager.setId(R.id.banner_view_pager);
        LayoutParams viewPagerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(viewPager, viewPagerLayoutParams);

        // 2.添加指示器
        pageIndicator = (CirclePageIndicator) LayoutInflater.from(context).inflate(
                R.layout.loop_circle_page_indicator, this, false);
        pageIndicator.setId(R.id.banner_pager_indicator);
        // Added before its visibility is set, so it stays the last child even when hidden.
        addIndicatorView();
        if (displayIndicator) {
            pageIndicator.setVisibility(VISIBLE);
        } else {
            pageIndicator.setVisibility(GONE);
        }

        // 3.设置适配器
        pagerAdapter = new BannerPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The Banner listens to page changes so that currentItem follows the pager.
        viewPager.setOnPageChangeListener(this);
        if (displayIndicator) {
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setOnPageChangeListener(this);
        }
    }

    /**
     * Builds the layout params from horizontalPosition (1 left, 2 centre, 3 right) and
     * verticalPosition (1 top, 2 bottom), putting margins only on the sides that touch the edges.
     * For example, 3 and 2 give bottom-right with right and bottom margins. Unknown values leave
     * the default gravity and no margins.
     */
    private void addIndicatorView() {
        LayoutParams indicatorLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        switch (horizontalPosition) {
            case 1: // left
                switch (verticalPosition) {
                    case 1: // top
                        indicatorLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                        indicatorLayoutParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
                        break;
                    case 2: // bottom
                        indicatorLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        indicatorLayoutParams.setMargins(horizontalMargin, 0, 0, verticalMargin);
                        break;
                    default:
                        break;
                }
                break;
            case 2: // center
                switch (verticalPosition) {
                    case 1: // top
                        indicatorLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        indicatorLayoutParams.setMargins(0, verticalMargin, 0, 0);
                        break;
                    case 2: // bottom
                        indicatorLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        indicatorLayoutParams.setMargins(0, 0, 0, verticalMargin);
                        break;
                    default:
                        break;
                }
                break;
            case 3: // right
                switch (verticalPosition) {
                    case 1: // top
                        indicatorLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
                        indicatorLayoutParams.setMargins(0, verticalMargin, horizontalMargin, 0);
                        break;
                    case 2: // bottom
                        indicatorLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        indicatorLayoutParams.setMargins(0, 0, horizontalMargin, verticalMargin);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        addView(pageIndicator, indicatorLayoutParams);
    }

    /**
     * Serves the entries of viewList as pages by index.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        public BannerPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is reused each time its page is created again.
            View view = viewList.get(position);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // In URL mode the image load starts again each time the page is instantiated.
            if (urlMode) {
                String url = urlList.get(position);
                // With a fixed height the image is requested at screen width by bannerHeight.
                if (fixedHeight) {
                    ImageLoadHelper.displayUrl(url, DensityUtils.getScreenWidth(), bannerHeight, false,
                            (ImageView) view, R.drawable.top_banner_default_icon, R.drawable.top_banner_default_icon);
                }
                else {
                    int imageViewHeight = getHeight();
                    int imageViewWidth = getWidth();
                    // Before layout both sizes are 0, so the LayoutParams are tried. A positive
                    // height is kept with width 0; otherwise the params width is used, or the
                    // screen width if that is not positive.
                    if (imageViewHeight <= 0 && imageViewWidth <= 0) { // 尝试从LayoutParams中获取
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        imageViewHeight = layoutParams.height;
                        if (imageViewHeight <= 0) {
                            imageViewWidth = layoutParams.width;
                            if (imageViewWidth <= 0) {
                                imageViewWidth = DensityUtils.getScreenWidth(); // 此处很有可能还是获取不到高度
                            }
                        }
                    }
                    ImageLoadHelper.displayUrl(url, imageViewWidth, imageViewHeight, false,
                            (ImageView) view, defaultImageRes, defaultImageRes);
                }
            }
            // Full-size params are set on the page before it is added to the pager container.
            view.setLayoutParams(lp);
            container.addView(view, lp);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Every destroyed page is removed, including positions past the current count.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // which is how a replaced viewList gets shown.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * 如果当前控件设置了图片url网络地址, 则设置相应的图片
     */
    private void addImageViews() {
        // Creates one clickable ImageView per URL; the images are loaded later by the adapter.
        int urlCount = urlList.size();
        for (int i = 0; i < urlCount; i++) {
            ImageView imageView = new ImageView(getContext());
            if (centerCrop) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageView.setOnClickListener(new ImageClickListener(this));
            viewList.add(imageView);
        }
    }

    /**
     * 开始自动轮播
     */
    private void startAutoScroll() {
        // State 2 marks auto scroll as running; the setters check it to decide whether to restart
        // the timer.
        autoScrollState = 2;
        // Removing pending messages first keeps a single chain of steps, so repeated starts do not
        // make pages advance faster.
        handler.removeMessages(START_AUTO_SCROLL);
        handler.sendEmptyMessageDelayed(START_AUTO_SCROLL, scrollInterval);
    }

    private void stopAutoScroll() {
        // State 1 marks auto scroll as paused; pending steps are dropped so no page change follows
        // a touch down.
        autoScrollState = 1;
        handler.removeMessages(START_AUTO_SCROLL);
    }

    /**
     * 清空当前对象持有的图片视图相关资源
     */
    public void clearViews() {
        // Listeners are detached so dropped views stop referring to this Banner. After
        // setViewList, viewList is the caller's own list, so it is replaced rather than emptied.
        for (View view : viewList) {
            view.setOnClickListener(null);
        }
        viewList = new ArrayList<View>();
    }

    @Override
    public void onPageSelected(int i) {
        // Keeps currentItem and the indicator on the selected page.
        currentItem = i;
        if (displayIndicator) {
            pageIndicator.setCurrentItem(currentItem);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // The first argument is the left page of the visible pair, so during a drag currentItem
        // can briefly differ from the page being moved to.
        currentItem = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * <p>
     * 转到下一页, 在自动轮播功能中使用
     * </p>
     */
    public void scrollToNextPage() {
        // Each call moves one page and posts the next step, so one message keeps the loop going
        // until it is removed.
        if (null != viewPager && null != pagerAdapter) {
            int pageCount = viewPager.getAdapter().getCount();
            // With 0 or 1 page nothing moves and no next step is posted, which ends the loop.
            if (pageCount > 1) {
                currentItem = viewPager.getCurrentItem();
                // Wraps from the last page to the first; with 3 pages, page 2 goes to 0.
                currentItem = (currentItem + 1) % pageCount;
                // Passing false skips the slide animation, so the page change is instant.
                viewPager.setCurrentItem(currentItem, false);
                handler.sendEmptyMessageDelayed(START_AUTO_SCROLL, scrollInterval);
            }
        }
    }

    /**
     * Pauses auto scroll while a finger is down and resumes it on up or cancel; the event is
     * always passed on to the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (autoScroll) {
                    stopAutoScroll();
                }

                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (autoScroll) {
                    startAutoScroll();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                float deltaX = currentX - touchDownX;
                float deltaY = currentY - touchDownY;
                // A mostly horizontal drag asks the parent not to intercept, so a parent that
                // scrolls vertically does not take a sideways swipe; a mostly vertical drag hands
                // control back.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if (autoScroll) {
                    startAutoScroll();
                }

                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto scroll runs only while attached, so no steps are posted for a detached banner.
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScroll) {
            stopAutoScroll();
        }
    }

    /**
     * 设置是否自动轮播, 默认支持自动轮播
     *
     * @param autoScroll 是否自动轮播
     */
    public void setAutoScroll(boolean autoScroll) {
        // Takes effect at once: true starts a fresh interval, and false drops any pending step.
        this.autoScroll = autoScroll;
        if (autoScroll) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * Banner的默认图片, 当加载网络图片的时候
     *
     * @param defaultImageRes
     */
    public void setBannerDefaultImage(int defaultImageRes) {
        // Read when a URL page is instantiated without a fixed height.
        this.defaultImageRes = defaultImageRes;
    }

    /**
     * 设置Banner控件的高度
     *
     * @param bannerHeight
     * @throws IllegalArgumentException if bannerHeight < 0.
     */
    public void setBannerHeight(int bannerHeight) {
        if (bannerHeight < 0) {
            throw new IllegalArgumentException("bannerHeight < 0");
        }

        this.bannerHeight = bannerHeight;
        fixedHeight = true;
        // The pager is removed and re-added at the same index with the new height, so the
        // indicator stays the last child.
        int index = getChildIndex(viewPager);
        removeViewAt(index);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, bannerHeight);
        addView(viewPager, index, layoutParams);
        // The minimum height keeps the banner from collapsing below the pager's height.
        setMinimumHeight(bannerHeight);
    }

    /**
     * 设置ImageView展示类型是否为CenterCorp
     *
     * @param centorCorp
     */
    public void setCenterCorp(boolean centorCorp) {
        // Read only when ImageViews are created in setUrlList, so it must be set before that call.
        centerCrop = centorCorp;
    }

    /**
     * 设置指示器是否显示
     *
     * @param displayIndicator 指示器是否显示
     */
    public void setDisplayIndicator(boolean displayIndicator) {
        // Only a change has any effect; turning the indicator on binds it to the pager again,
        // since the constructor skipped that when it started hidden.
        if (displayIndicator != this.displayIndicator) {
            this.displayIndicator = displayIndicator;
            if (this.displayIndicator) {
                pageIndicator.setViewPager(viewPager);
                pageIndicator.setOnPageChangeListener(this);
                pageIndicator.notifyDataSetChanged();
                pageIndicator.setVisibility(VISIBLE);
            } else {
                pageIndicator.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置轮播内部指示点的水平位置
     *
     * @param horizontalPosition 水平位置, 从左到右, 由1至3
     * @throws IllegalArgumentException if the horizontal position by less than 1 or greater than 3.
     */
    public void setIndicatorHorizontalPosition(int horizontalPosition) {
        if (horizontalPosition > 3 || horizontalPosition < 1) {
            throw new IllegalArgumentException("horizontal position must between 1 and 3");
        }

        this.horizontalPosition = horizontalPosition;
        // The last child is taken to be the indicator; with only the pager present nothing is
        // removed. When the indicator is hidden, only the stored value changes.
        if (displayIndicator) { // 移除目前指示器, 在新位置添加指示器
            int childCount = getChildCount();
            if (childCount > 1) {
                removeViewAt(childCount - 1);
            }
            addIndicatorView();
        }
    }

    /**
     * 设置轮播内部指示点的垂直位置
     *
     * @param verticalPosition 垂直方向的摆放位置
     * @throws IllegalArgumentException if the vertical position by less than 1 or
     *                                  greater than 2.
     */
    public void setIndicatorVerticalPosition(int verticalPosition) {
        if (verticalPosition > 2 || verticalPosition < 1) {
            throw new IllegalArgumentException("vertical position must between 1 and 2.");
        }

        this.verticalPosition = verticalPosition;
        if (displayIndicator) {
            int childCount = getChildCount();
            if (childCount > 1) {
                removeViewAt(childCount - 1);
            }
            addIndicatorView();
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * <p>
     * 设置图片源
     * </p>
     *
     * @param resList
     */
    public void setResList(List<Integer> resList) {
        if (null == resList) {
            throw new IllegalArgumentException("null == resList");
        }

        // Passing the same list object again does nothing, even if its contents have changed.
        if (resList != this.resList) {
            urlMode = false;
            clearViews();
            this.resList = resList;
            View view = null;
            // Each resource becomes a plain View with that background and a click listener that
            // does nothing.
            for (int res : this.resList) {
                view = new View(getContext());
                view.setBackgroundResource(res);
                viewList.add(view);
                view.setOnClickListener(new NoOpClickListener(this));
            }
            pagerAdapter.notifyDataSetChanged();

            if (displayIndicator) {
                pageIndicator.notifyDataSetChanged();
            }

            // Restarts only if auto scroll was already running, which resets its interval.
            if (autoScroll && autoScrollState == 2) {
                startAutoScroll();
            }
        }
    }

    /**
     * 设置轮播的间隔时间, 默认是5s
     *
     * @param scrollInterval
     * @throws IllegalArgumentException if scrollInterval <= 0
     */
    public void setScrollInterval(int scrollInterval) {
        if (scrollInterval <= 0) {
            throw new IllegalArgumentException("scrollInterval <= 0");
        }

        this.scrollInterval = scrollInterval;
        // A running timer is restarted so the new interval applies from the next step.
        if (autoScroll && autoScrollState == 2) {
            startAutoScroll(); // 重新开始发送handler message
        }
    }

    /**
     * <p>
     * 设置图片源
     * </p>
     * <p>
     * 注意:如果高度已知, 尽量通过调用{@link #setBannerHeight(int)}设置banner控件高度,
     * 否则将根据控件的宽高或LayoutParams加载图片
     * </p>
     *
     * @param urlList
     */
    public void setUrlList(List<String> urlList) {
        if (null == urlList) {
            throw new IllegalArgumentException("null == urlList");
        }

        // Only a different list object rebuilds the pages; the same list passed again is ignored.
        if (null == this.urlList || urlList != this.urlList) {
            if (displayIndicator) { // 只有一个时隐藏指示器
                // A single page hides the indicator; 0 pages, or 2 or more, show it.
                if (1 == urlList.size()) {
                    pageIndicator.setVisibility(GONE);
                } else {
                    pageIndicator.setVisibility(VISIBLE);
                }
            }

            // Auto scroll is paused during the rebuild and started again afterwards, whereas the
            // other setters restart it only if it was already running.
            if (autoScroll) {
                stopAutoScroll();
            }

            // Resets the tracked page to the first.
            currentItem = 0;

            urlMode = true;
            clearViews();

            this.urlList = urlList;
            addImageViews();
            pagerAdapter.notifyDataSetChanged();

            if (displayIndicator) { // 在mViewList替换之后
                pageIndicator.notifyDataSetChanged();
            }

            if (autoScroll) {
                startAutoScroll();
            }
        }
    }

    /**
     * 设置轮播视图源图
     *
     * @param viewList
     * @throws IllegalArgumentException null == viewList
     */
    public void setViewList(List<View> viewList) {
        if (viewList == null) {
            throw new IllegalArgumentException("null == viewList");
        }

        // Passing the same list object again does nothing.
        if (viewList != this.viewList) {
            urlMode = false;
            clearViews();
            this.viewList = viewList;

            for (View view : this.viewList) {
                // Every view gets a click listener that reports its page to itemClickListener,
                // replacing any listener the caller had set.
                view.setOnClickListener(new BannerItemClickListener(this));
            }
            pagerAdapter.notifyDataSetChanged();

            if (displayIndicator) { // 在mViewList替换之后
                pageIndicator.notifyDataSetChanged();
            }

            if (autoScroll && autoScrollState == 2) {
                startAutoScroll();
            }
        }
    }
}
