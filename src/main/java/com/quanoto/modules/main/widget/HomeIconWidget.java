/*
 * Shows a model's icon images in a ViewPager, ten per page in two rows of five, with a page
 * indicator when there are more than ten. Tangram calls postBindView, which takes or parses a
 * HomeIconModel from the cell and calls setData. setData stores the model and rebuilds the pager
 * adapter, the pager size and the indicator. A tap on a grid item goes through
 * IconPageItemClickListener, which turns the page-relative index into an index in the whole list,
 * then through the pager adapter's listener. The cellInited listener looks that index up in the
 * model and sends a jump event. The selected page is written back into the model and restored on
 * the next bind.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.ui.listener.ItemClickListener;
import com.quanoto.base.ui.event.MotionEventConflictHandler;
import com.quanoto.base.ui.pageindicator.IconPageIndicator;
import com.quanoto.base.ui.pageindicator.IconIndicatorAdapter;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.track.BiTrackBuilder;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.manager.SpringManager;
import com.quanoto.modules.main.model.spring.HomeIconModel;
import com.quanoto.modules.main.model.spring.ImageSubModule;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.scroll.ShowContentGridView;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

/**
 * <p/>金刚区，一行5列或2行5列
 */

public class HomeIconWidget extends LinearLayout implements ITangramViewLifeCycle {
    private View mSeparator;
    private IconPageIndicator mIconPageIndicator;
    private ViewPager mViewPager;
    private IconPagerAdapter mIconPagerAdapter;
    /**
     * The bound model. It also carries the current page index, written by onPageSelected and read
     * when the adapter is rebuilt.
     */
    private HomeIconModel mIconModel;
    /**
     * 一页中一行最多显示的ICON个数
     */
    private static final int ROW_SIZE = 5;
    /**
     * Ten icons per page, that is two rows of ROW_SIZE.
     */
    private static final int PAGE_SIZE = ROW_SIZE * 2;
    /**
     * Passed to BannerStyleHelper for the separator; postBindView always sets 1.
     */
    private int mShowLocation;
    /**
     * Kept here so each new pager adapter made in updateView can be handed the listener.
     */
    private ItemClickListener mItemClickListener;
    /**
     * Fed every intercepted touch event in onInterceptTouchEvent.
     */
    private MotionEventConflictHandler mMotionEventConflict;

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

    private void initView(final Context context) {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        mMotionEventConflict = new MotionEventConflictHandler();
        LayoutInflater.from(context).inflate(R.layout.yx, this, true);
        mViewPager = (ViewPager) findViewById(R.id.c1i);
        mIconPageIndicator = (IconPageIndicator) findViewById(R.id.c1j);
        mSeparator = findViewById(R.id.c1k);

        // The pager starts at the full screen width and a 960:440 height, e.g. 1080px wide gives
        // 1080 / 960 * 440 = 495px.
        int screenWidth = DensityUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = screenWidth;
            layoutParams.height = (int) (screenWidth / 960.0f * 440.0f);
        }
        mViewPager.setLayoutParams(layoutParams);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recording the page lets a later bind of the same model reopen it at the same
                // page.
                if (mIconModel != null) {
                    mIconModel.setCurrentIndex(position);
                }
            }
        });
    }

    /**
     * Replaces the model and rebuilds the whole view from it.
     */
    public void setData(HomeIconModel iconModel, int showLocation) {
        mIconModel = iconModel;
        mShowLocation = showLocation;
        updateView();
    }

    /**
     * Shows a 20dp-tall, full-width indicator with 6dp spacing, using the bullet colour as its
     * background. It attaches to the pager at the pager's current page.
     */
    private void showIconIndicator(int bulletColor) {
        mIconPageIndicator.setVisibility(View.VISIBLE);
        mIconPageIndicator.setBackgroundColor(bulletColor);

        // The cast assumes the indicator sits inside a FrameLayout.
        FrameLayout.LayoutParams pageIndicatorLP = (FrameLayout.LayoutParams) mIconPageIndicator.getLayoutParams();
        if (pageIndicatorLP != null) {
            pageIndicatorLP.height = DensityUtils.dpToPx(20);
            pageIndicatorLP.width = LayoutParams.MATCH_PARENT;
        }
        mIconPageIndicator.setLayoutParams(pageIndicatorLP);
        mIconPageIndicator.setIndicatorSpace(DensityUtils.floatDpToPx(6.0f), 0);
        // updateView calls this only after the new adapter is set on the pager, so the indicator
        // reads the pages of the current data.
        mIconPageIndicator.setViewPager(mViewPager, mViewPager.getCurrentItem());
    }

    /**
     * A null model or empty list hides the whole widget. Up to 5 items gives one row 960:220 tall
     * with no indicator; 6 to 10 give two rows with no indicator. More than 10 adds the
     * indicator and a 20dp bottom margin that leaves room for its 20dp height.
     */
    private void updateView() {
        if (mIconModel == null) {
            setVisibility(GONE);
            return;
        }

        List<ImageSubModule> itemList = mIconModel.getItemList();
        if (CollectionUtils.isEmpty(itemList)) {
            setVisibility(GONE);
            return;
        } else if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        final int count = itemList.size();
        // A new adapter is built on each bind and given the current listener, so clicks still work
        // when the listener was set before any data.
        mIconPagerAdapter = new IconPagerAdapter(getContext(), itemList);
        mIconPagerAdapter.mItemClickListener = mItemClickListener;
        mViewPager.setAdapter(mIconPagerAdapter);
        // Restores the page stored in the model without a scroll animation.
        mViewPager.setCurrentItem(mIconModel.getCurrentIndex(), false);
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        if (layoutParams != null) {
            int screenWidth = DensityUtils.getScreenWidth();
            // One row is 960:220 of the screen width, e.g. 1080px wide gives 247px.
            if (count <= ROW_SIZE) {
                mIconPageIndicator.setVisibility(GONE);
                layoutParams.width = screenWidth;
                layoutParams.height = (int) (screenWidth / 960.0f * 220.0f);

                // The cast assumes the pager sits inside a FrameLayout.
                FrameLayout.LayoutParams viewPagerLP = (FrameLayout.LayoutParams) layoutParams;
                viewPagerLP.setMargins(0, 0, 0, DensityUtils.dpToPx(0));
            } else {
                if (count <= PAGE_SIZE) {
                    mIconPageIndicator.setVisibility(GONE);
                    FrameLayout.LayoutParams viewPagerLP = (FrameLayout.LayoutParams) layoutParams;
                    viewPagerLP.setMargins(0, 0, 0, DensityUtils.dpToPx(0));
                } else {
                    // The bullet colour comes from the model string, with Color.WHITE passed as
                    // the fallback.
                    showIconIndicator(ColorUtils.parseColor(mIconModel.getBulletColor(), Color.WHITE));
                    FrameLayout.LayoutParams viewPagerLP = (FrameLayout.LayoutParams) layoutParams;
                    viewPagerLP.setMargins(0, 0, 0, DensityUtils.dpToPx(20));
                }
                // The height is raised to the two-row size only when it is at or below one-row
                // height, e.g. after an earlier bind with at most 5 items.
                int itemHeight = (int) (screenWidth * 220.0f / 960.0f);
                if (layoutParams.height <= itemHeight) {
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) (screenWidth / 960.0f * 440.0f);
                    mViewPager.setLayoutParams(layoutParams);
                }
            }
        }
        // Applies the changed params in every branch, including the one-row case that does not set
        // them itself.
        mViewPager.setLayoutParams(layoutParams);
        BannerStyleHelper.updateSeparator(mSeparator, mShowLocation, mIconModel.getStyleType());
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The lambda reads mIconModel when a tap happens, so it uses whatever model is bound then,
        // not the model at cellInited.
        setOnItemClickListener((view, position) -> {
            List<ImageSubModule> itemList = mIconModel.getItemList();
            // A position outside the list or pointing to a null entry sends nothing.
            if (CollectionUtils.isEmpty(itemList) || position < 0 || position >= itemList.size() || itemList.get(position) == null) {
                return;
            }
            ImageSubModule imageSubModule = itemList.get(position);
            if (imageSubModule != null) {
                // Tracking values are one-based: the cell's position plus 1 and the tapped icon's
                // position plus 1.
                HomeEventHandler.sendJumpEvent(
                        cell,
                        new SkipAction().startBuild().buildExtKeys(BiTrackBuilder.build("tab1-推荐", mIconModel.bizName, String.valueOf(cell.position + 1), String.valueOf(position + 1),
                                "iconList-null-" + (position + 1), null, imageSubModule.getBiMark(), imageSubModule.getScmInfo()))
                                .buildNextUrl(imageSubModule.getLinkUrl()).commit(),
                        imageSubModule.getLinkUrl());
            }
        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Cells other than DynamicCell get no data and no exposure tracking.
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            if (dynamicCell.model instanceof HomeIconModel) {
                setData((HomeIconModel) dynamicCell.model, 1);
            } else {
                // The parsed model is stored back on the cell, so the next bind takes the
                // instanceof branch and skips parsing.
                HomeIconModel standard = CellModelParser.parseModel(cell, HomeIconModel.class);
                dynamicCell.model = standard;
                setData(standard, 1);
            }
            // Exposure is tracked after setData, so it uses the model just bound.
            SpringManager.Companion.trackExposure(this, mIconModel, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The conflict handler sees each event, but whether to intercept is still decided by
        // LinearLayout.
        mMotionEventConflict.handleInterceptTouchEvent(this, ev);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Shows one page's slice of icons in a grid. The pager adapter sets the item size after
     * construction and before the grid uses it.
     */
    private static final class IconGridAdapter extends BaseAdapter {

        private Context mContext;
        List<ImageSubModule> modules;

        int mItemWidth;
        int mItemHeight;

        IconGridAdapter(Context context, List<ImageSubModule> itemList) {
            mContext = context;
            modules = itemList;
        }

        @Override
        public int getCount() {
            // A null or empty list gives an empty grid.
            return CollectionUtils.isEmpty(modules) ? 0 : modules.size();
        }

        @Override
        public Object getItem(int position) {
            return CollectionUtils.isEmpty(modules) ? null : modules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuanotoImageView itemView = null;
            // A recycled cell is reused, and only a new one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.a3g, parent, false);
            }
            // The cast assumes the root of R.layout.a3g is a QuanotoImageView.
            itemView = (QuanotoImageView) convertView;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = mItemHeight;
                layoutParams.width = mItemWidth;
            }
            // Each cell is forced to the item size given by the pager adapter.
            itemView.setLayoutParams(layoutParams);
            ImageSubModule module = modules.get(position);
            if (module != null) {
                // The image is requested at the same size as the cell.
                ImageLoader.load(new ImageRequest(itemView, module.getImgUrl()), mItemWidth, mItemHeight);
            }
            return convertView;
        }
    }

    /**
     * Pages the full icon list into grids of PAGE_SIZE. It also supplies the indicator drawable
     * for each page.
     */
    static final class IconPagerAdapter extends PagerAdapter implements IconIndicatorAdapter {

        private Context mContext;
        private List<ImageSubModule> modules;

        private int mItemWidth;
        private int mItemHeight;

        /**
         * getIndicatorRes cycles through these entries by page index modulo their count.
         */
        private int[] pageIconResIds = {R.drawable.pt, R.drawable.pt};

        ItemClickListener mItemClickListener;

        IconPagerAdapter(Context context, List<ImageSubModule> itemList) {
            mContext = context;
            modules = itemList;

            // Each icon gets a fifth of the screen width with a 192:220 aspect ratio plus 1px. At
            // 1080px that is 216px wide and (int) 247.5 + 1 = 248px tall.
            mItemWidth = (int) (DensityUtils.getScreenWidth() / (float) ROW_SIZE);
            mItemHeight = (int) (mItemWidth / 192.0f * 220.0f) + 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Returns 0 pages when empty and 1 when under 10 items; otherwise a partial last page
            // counts too, e.g. 20 items give 2 pages and 25 give 3.
            return CollectionUtils.isEmpty(modules) ? 0 : modules.size() < PAGE_SIZE ? 1 : (modules.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new grid is inflated for every page that the pager creates.
            ShowContentGridView iconGridView = (ShowContentGridView) LayoutInflater.from(mContext).inflate(R.layout.yw, container, false);
            iconGridView.setOnItemClickListener(new IconPageItemClickListener(this, position));
            // The page's slice of the whole list, e.g. with 25 items page 1 covers 10 to 20 and
            // page 2 covers 20 to 25.
            int pageStartPosition = PAGE_SIZE * position;
            int pageEndPosition = Math.min(pageStartPosition + PAGE_SIZE, modules.size());
            // subList returns a view backed by modules, not a copy.
            List<ImageSubModule> pageItemList = modules.subList(pageStartPosition, pageEndPosition);
            IconGridAdapter iconGridAdapter = new IconGridAdapter(mContext, pageItemList);
            iconGridAdapter.mItemWidth = mItemWidth;
            iconGridAdapter.mItemHeight = mItemHeight;
            iconGridView.setAdapter(iconGridAdapter);
            container.addView(iconGridView);
            return iconGridView;
        }

        @Override
        public int getIndicatorRes(int position) {
            return pageIconResIds[position % pageIconResIds.length];
        }
    }

    /** A grid item's click on page {@code page}: hands the item's position in the whole list to the pager adapter's listener. */
    static final class IconPageItemClickListener implements AdapterView.OnItemClickListener {
        private final IconPagerAdapter mAdapter;
        private final int mPage;

        IconPageItemClickListener(IconPagerAdapter adapter, int page) {
            mAdapter = adapter;
            mPage = page;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mAdapter.mItemClickListener != null) {
                // The grid position is made absolute, e.g. the fourth icon, position 3, on page 2
                // becomes 2 * 10 + 3 = 23.
                mAdapter.mItemClickListener.onItemClick(view, mPage * PAGE_SIZE + position);
            }
        }
    }

    /**
     * The listener is also pushed into the current adapter, so it takes effect without a rebind;
     * adapters built later get it in updateView.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
        if (mIconPagerAdapter != null) {
            mIconPagerAdapter.mItemClickListener = mItemClickListener;
        }
    }
}
