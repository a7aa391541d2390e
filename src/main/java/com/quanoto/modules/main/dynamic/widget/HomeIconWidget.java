/*
 * Shows a model's icon images as a swipeable grid of pages, ten icons per page in rows of five,
 * with an optional page indicator and separator below. Tangram binds a cell through postBindView,
 * which resolves a HomeIconModel and passes it to setData. setData calls updateView, which builds
 * an IconPagerAdapter and sizes the pager for one row or two. Each page the pager creates is a
 * grid backed by its own IconGridAdapter over a ten-item slice of the list. The page-change
 * listener writes the selected page back into the model, and updateView reads it on the next bind,
 * so the page survives rebinding.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanoto.base.ui.event.MotionEventConflictHandler;
import com.quanoto.base.ui.listener.OnItemClickListener;
import com.quanoto.base.ui.pageindicator.IconIndicatorAdapter;
import com.quanoto.base.ui.pageindicator.IconPageIndicator;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.main.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.main.model.spring.HomeIconModel;
import com.quanoto.modules.main.model.spring.ImageSubModule;
import com.quanoto.modules.main.statistics.ActionBuilder;
import com.quanoto.modules.main.widget.BannerStyleHelper;
import com.bradelor.scroll.ShowContentGridView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

/**
 * Touch events pass through the shared MotionEventConflictHandler, and click handling is set in
 * cellInited, so clicks are wired before postBindView supplies data.
 */
public class HomeIconWidget extends LinearLayout implements ITangramViewLifeCycle {
    /**
     * Icons per pager page, used by both the page count and the slicing in instantiateItem.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Icons per grid row; it also sets each icon's width to a fifth of the screen.
     */
    private static final int ROW_SIZE = 5;

    private View mSeparator;
    private MotionEventConflictHandler mMotionEventConflict;

    private OnItemClickListener mItemClickListener;
    private IconPagerAdapter mIconPagerAdapter;
    /**
     * Model of the current bind; it also holds the selected page index between binds.
     */
    private HomeIconModel mIconModel;
    /**
     * Passed to BannerStyleHelper with the style type to decide how the separator looks;
     * postBindView always sets it to 1.
     */
    private int mShowLocation;

    private IconPageIndicator mIconPageIndicator;
    private ViewPager mViewPager;

    static {
        ReportUtil.addClassCallTime(775514104);
        ReportUtil.addClassCallTime(507218651);
    }

    public HomeIconWidget(Context context) {
        super(context);
        initView(context);
    }

    public HomeIconWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeIconWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Clears any existing child views so the inflated layout is the widget's only content.
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        mMotionEventConflict = new MotionEventConflictHandler();
        LayoutInflater.from(context).inflate(R.layout.home_icon_widget, this, true);
        mViewPager = (ViewPager) findViewById(R.id.home_icon_viewpager);
        mIconPageIndicator = (IconPageIndicator) findViewById(R.id.home_icon_indicator_new);
        mSeparator = findViewById(R.id.home_icon_separator);
        // Starts the pager at the two-row size, 960:440 of the screen width. For a 1080 px screen
        // that gives 1080 / 960 * 440 = 495 px.
        int screenWidth = DensityUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = screenWidth;
            layoutParams.height = (int) (screenWidth / 960.0f * 440.0f);
        }
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(int state) { }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public final void onPageSelected(int position) {
                if (null != mIconModel) {
                    // Saves the page in the model so updateView can restore it with setCurrentItem
                    // after a rebind.
                    mIconModel.setCurrentIndex(position);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The conflict handler sees every intercepted event, but the intercept decision still
        // comes from the default LinearLayout behaviour.
        mMotionEventConflict.handleInterceptTouchEvent(this, ev);
        return super.onInterceptTouchEvent(ev);
    }

    private void updateView() {
        // With no model or an empty list the widget hides itself rather than showing an empty
        // pager.
        if (null == mIconModel) {
            setVisibility(GONE);
            return;
        }
        List<ImageSubModule> itemList = mIconModel.getItemList();
        if (CollectionUtils.isEmpty(itemList)) {
            setVisibility(GONE);
        } else {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            int itemCount = itemList.size();
            // A new adapter is built on every bind, so the stored click listener must be passed to
            // it again here.
            mIconPagerAdapter = new IconPagerAdapter(getContext(), itemList);
            mIconPagerAdapter.setOnItemClickListener(mItemClickListener);
            mViewPager.setAdapter(mIconPagerAdapter);
            // Restores the page saved by the page-change listener, without animation, so rebinding
            // does not jump back to page one.
            mViewPager.setCurrentItem(mIconModel.getCurrentIndex(), false);
            ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
            if (layoutParams != null) {
                int screenWidth = DensityUtils.getScreenWidth();
                if (itemCount <= ROW_SIZE) {
                    // One row of items or fewer: a single row, no indicator
                    mIconPageIndicator.setVisibility(View.GONE);
                    layoutParams.width = screenWidth;
                    // Half of the two-row height. For a 1080 px screen this is 1080 / 960 * 220 =
                    // 247.5, truncated to 247 px.
                    layoutParams.height = (int) (screenWidth / 960.0f * 220.0f);
                    ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, DensityUtils.dpToPx(0));
                } else {
                    // A single page needs neither the indicator nor its bottom space.
                    if (itemCount <= PAGE_SIZE) {
                        mIconPageIndicator.setVisibility(View.GONE);
                        ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, DensityUtils.dpToPx(0));
                    } else {
                        // The indicator shows only above ten items, that is, with more than one
                        // page. Its background is the model's bullet colour, or white when that
                        // colour cannot be parsed.
                        showIconIndicator(ColorUtils.parseColor(mIconModel.getBulletColor(), Color.WHITE));
                        ((FrameLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, DensityUtils.dpToPx(20));
                    }
                    // Restore the two-row height if it was shrunk to a single row before
                    int maxHeight = (int) (screenWidth * 220.0f / 960.0f);
                    // A height at or below the one-row value means an earlier bind had at most one
                    // row of items. Grow back to two rows, or a page would be clipped to one
                    // row.
                    if (layoutParams.height <= maxHeight) {
                        layoutParams.width = screenWidth;
                        layoutParams.height = (int) (screenWidth / 960.0f * 440.0f);
                        mViewPager.setLayoutParams(layoutParams);
                    }
                }
            }
            // Both branches above only change the params object, so this call is where the new
            // size and margins take effect.
            mViewPager.setLayoutParams(layoutParams);
            // The separator style is chosen from the show location and the model's style type.
            BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mIconModel.getStyleType());
        }
    }

    /**
     * Fills one page's grid. mItemWidth and mItemHeight have no defaults here and are set by
     * IconPagerAdapter before the adapter is attached.
     */
    private static final class IconGridAdapter extends BaseAdapter {
        private Context mContext;
        List<ImageSubModule> imageItems;

        int mItemWidth;
        int mItemHeight;

        static {
            ReportUtil.addClassCallTime(1961939402);
        }

        IconGridAdapter(Context context, List<ImageSubModule> imageItems) {
            mContext = context;
            this.imageItems = imageItems;
        }

        @Override
        public final int getCount() {
            return CollectionUtils.isEmpty(imageItems) ? 0 : imageItems.size();
        }

        @Override
        public final Object getItem(int position) {
            return CollectionUtils.isEmpty(imageItems) ? null : imageItems.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.quanoto_image_layout, parent, false);
            }
            // The root of quanoto_image_layout must be a QuanotoImageView, and a recycled view is
            // resized before reuse.
            QuanotoImageView view = (QuanotoImageView) convertView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = mItemHeight;
                layoutParams.width = mItemWidth;
            }
            view.setLayoutParams(layoutParams);
            // Reads from the page's slice, so the position counts from zero within the page, not
            // within the full list.
            ImageSubModule module = imageItems.get(position);
            if (module != null) {
                // Requests the image at the cell's pixel size, so the loader can fit it to the
                // icon rather than to the full image.
                ImageLoader.load(new ImageRequestBuilder(view, module.getImgUrl()), mItemWidth, mItemHeight);
            }

            return convertView;
        }
    }

    /**
     * Turns the item list into grid pages and also supplies indicator backgrounds to
     * IconPageIndicator.
     */
    static final class IconPagerAdapter extends PagerAdapter implements IconIndicatorAdapter {
        private Context mContext;
        private List<ImageSubModule> imageItems;

        private int mItemWidth;
        private int mItemHeight;
        /**
         * Drawables handed out by getIndicatorRes, one per position modulo the array length.
         */
        private int[] indicatorBackgrounds = new int[] {
                R.drawable.home_icon_indicator_bg,
                R.drawable.home_icon_indicator_bg,
        };

        OnItemClickListener mItemClickListener;

        static {
            ReportUtil.addClassCallTime(1436505456);
            ReportUtil.addClassCallTime(-38026208);
        }

        IconPagerAdapter(Context context, List<ImageSubModule> imageItems) {
            this.mContext = context;
            this.imageItems = imageItems;
            // Each icon takes a fifth of the screen width: 1080 / 5 = 216 px on a 1080 px screen.
            mItemWidth = (int) (DensityUtils.getScreenWidth() / (float) ROW_SIZE);
            // Height keeps a 192:220 ratio plus one pixel. For 216 px wide: 216 / 192 * 220 =
            // 247.5, truncated to 247, plus 1 = 248.
            mItemHeight = (int) (mItemWidth / 192.0f * 220.0f) + 1;
        }

        final void setOnItemClickListener(OnItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
        }

        @Override
        public final int getIndicatorRes(int position) {
            // The array has two entries, so position wraps around them.
            return indicatorBackgrounds[position % indicatorBackgrounds.length];
        }

        @Override
        public final int getCount() {
            // Fewer than ten items still make one page. From ten up, a partial last page is
            // counted too: 15 items give two pages, 25 give three.
            return CollectionUtils.isEmpty(imageItems) ? 0 : imageItems.size() < PAGE_SIZE ? 1 : ((imageItems.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the grid view that it adds to
            // the container.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.home_icon_page_layout, container, false);
            ShowContentGridView gridView = (ShowContentGridView) convertView;
            // The click listener is created with this adapter and the page index, so clicks can be
            // tied to their page.
            gridView.setOnItemClickListener(new PageItemClickListener(this, position));
            // Slices out this page's items. For 15 items and page 1: start = 10, end = min(20, 15)
            // = 15, so the page shows five icons.
            int start = position * PAGE_SIZE;
            int end = Math.min(start + PAGE_SIZE, imageItems.size());
            // subList is a view of the adapter's list, not a copy, so the page reads the same
            // ImageSubModule objects.
            List<ImageSubModule> imageModules = imageItems.subList(start, end);
            IconGridAdapter adapter = new IconGridAdapter(mContext, imageModules);
            adapter.mItemWidth = mItemWidth;
            adapter.mItemHeight = mItemHeight;
            gridView.setAdapter(adapter);
            container.addView(gridView);
            return gridView;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, which keeps the container in step with
            // the pages ViewPager retains.
            container.removeView((View) object);
        }
    }

    private void showIconIndicator(int bg) {
        mIconPageIndicator.setVisibility(View.VISIBLE);
        mIconPageIndicator.setBackgroundColor(bg);
        // Fixes the indicator at 20 dp high and full width, matching the bottom margin updateView
        // gives the pager.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIconPageIndicator.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = DensityUtils.dpToPx(20);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mIconPageIndicator.setLayoutParams(layoutParams);
        mIconPageIndicator.setIndicatorSpace(DensityUtils.dpToPxFloat(6.0f), 0);
        // Attaches the indicator to the pager at its current page. updateView has already restored
        // that page, so the indicator starts on the saved index.
        mIconPageIndicator.setViewPager(mViewPager, mViewPager.getCurrentItem());
    }

    /**
     * Stores the model and location and then rebuilds the view, so calling it again with a new
     * model replaces all pages.
     */
    public void setData(HomeIconModel iconModel, int showLocation) {
        mIconModel = iconModel;
        mShowLocation = showLocation;
        updateView();
    }

    /**
     * May run before or after setData. The listener is stored for adapters built later and
     * forwarded to the existing one, if any.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
        if (null != mIconPagerAdapter) {
            mIconPagerAdapter.setOnItemClickListener(mItemClickListener);
        }
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The handler reads mIconModel when a click happens, so it always uses the most recently
        // bound model. The position is checked against the full item list before any lookup.
        setOnItemClickListener((view, position) -> {
            List<ImageSubModule> itemList = mIconModel.getItemList();
            if (CollectionUtils.isEmpty(itemList)) {
                return;
            }
            if (position >= 0 && position < itemList.size()) {
                if (itemList.get(position) == null) {
                    return;
                }
                ImageSubModule subModule = itemList.get(position);
                if (subModule != null) {
                    // Sends a jump to the item's link along with tracking fields. Positions are
                    // sent counted from one, so the cell position and item position each have 1
                    // added.
                    HomeEventHandler.sendJumpEvent(cell, ActionBuilder.build(
                            "tab1-\u63a8\u8350", mIconModel.bizName,
                            String.valueOf(cell.position + 1),
                            String.valueOf(position + 1),
                            "iconList-null-" + (position + 1),
                            null, subModule.getBiMark(), subModule.getScmInfo()), subModule.getLinkUrl());
                }
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            // A model already stored on the cell is reused. Otherwise the cell is parsed once and
            // the result saved back on it, so later binds skip parsing.
            if (dynamicCell.model instanceof HomeIconModel) {
                setData((HomeIconModel) dynamicCell.model, 1);
            } else {
                HomeIconModel iconModel = CellModelParser.parseModel(cell, HomeIconModel.class);
                dynamicCell.model = iconModel;
                setData(iconModel, 1);
            }
            // Exposure is tracked after setData, so the tracker receives the model that was just
            // bound.
            ExposureManager.exposureTracker.track(HomeIconWidget.this, mIconModel, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
