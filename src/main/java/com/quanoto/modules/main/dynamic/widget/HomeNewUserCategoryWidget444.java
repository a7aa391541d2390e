/*
 * Shows a fixed-size home-feed card with a looping, auto-scrolling pager of category pages, a
 * custom tab strip of page titles, and a category icon with a shadow image. Tangram calls
 * postBindView with a cell whose extras JSON goes to setData. setData hands the iconList array to
 * the nested IconPagerAdapter, rebinds the pager and tab layout, decides on auto-scroll, then lets
 * updateView load the category icon. Every click on a page, a sub-tile or the category icon
 * records a click and starts a router request that carries a SkipAction filled from the matching
 * trackInfo. The autoScroll flag set in setData gates later startAutoScroll calls.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;
import com.quanoto.base.ui.loopviewpager.AutoScrollLoopViewPager;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.quanoto.modules.main.widget.AutoScrollSmartTabLayout;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.shape.NShapeFrameLayout;
import com.bradelor.shape.ShapeDrawable2;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.manager.ImageLoadHelper;
import com.quanoto.modules.main.widget.AutoScrollBanner;
import router.RouteRequest;
import router.RouterInitializer;
import trackinfo.TrackInfoBinder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing AutoScrollBanner lets callers pause and resume the pager through startAutoScroll
 * and stopAutoScroll without knowing its data.
 */
public class HomeNewUserCategoryWidget444 extends FrameLayout implements
        ITangramViewLifeCycle, AutoScrollBanner {

    private QuanotoImageView mCategoryImg;
    private AutoScrollLoopViewPager mViewPager;
    private ViewGroup mContainer;
    public AutoScrollSmartTabLayout mSmartTabLayout;
    private QuanotoImageView mShadowImg;
    /**
     * Created once in initView and reused for every bind; setData only swaps its items array.
     */
    private IconPagerAdapter mAdapter;
    /**
     * Card size from initView, 351 by 200 ap converted to pixels; the container, the pager and
     * each page background share it, and it is also the target size for background image loads.
     */
    public int mWidth;
    public int mHeight;

    static {
        ReportUtil.addClassCallTime(-1322536990);
        ReportUtil.addClassCallTime(507218651);
        ReportUtil.addClassCallTime(1738637925);
        ReportUtil.addClassCallTime(-2090965820);
    }

    /**
     * Each constructor runs initView, so all views and the adapter exist before Tangram binds any
     * data.
     */
    public HomeNewUserCategoryWidget444(Context context) {
        super(context);
        initView();
    }

    /**
     * Called by the tab layout once per page through the factory set in initView. It builds a 41
     * ap tall tab with 9 ap side padding, a centered title and a 27 by 1.5 ap indicator bar pinned
     * bottom-center 7 ap above the edge. The TabHolder kept as the tag lets onPageSelected restyle
     * the tab later without searching its children.
     */
    private View createTabView(final ViewGroup container, final int position, PagerAdapter adapter) {
        final TabHolder tabHolder = new TabHolder();
        FrameLayout tabView = new FrameLayout(getContext());
        TextView tabTitle = new TextView(getContext());
        View tabIndicator = new View(getContext());

        // Adding with explicit sizes (-2 is WRAP_CONTENT) gives the child
        // FrameLayout.LayoutParams, which is what lets the casts below succeed.
        tabView.addView(tabTitle, -2, -2);
        tabView.addView(tabIndicator, DXScreenTool.ap2px(getContext(), 27f), DXScreenTool.ap2px(getContext(), 1.5f));

        tabHolder.rootView = tabView;
        tabHolder.titleView = tabTitle;
        tabHolder.indicatorView = tabIndicator;
        tabView.setTag(tabHolder);

        tabView.setPadding(DXScreenTool.ap2px(getContext(), 9f), 0, DXScreenTool.ap2px(getContext(), 9f), 0);
        // LinearLayout params match the tab strip that hosts the tabs, and being margin params
        // they allow the rightMargin cast below.
        tabView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DXScreenTool.ap2px(getContext(), 41f)));
        ((FrameLayout.LayoutParams) tabTitle.getLayoutParams()).gravity = Gravity.CENTER;
        // Size is given in pixels because it is already converted, so TextView does not scale it
        // again.
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(getContext(), 14));
        tabTitle.setGravity(Gravity.CENTER);
        tabTitle.setSingleLine(true);
        GradientDrawable tabIndicatorBackground = new ShapeDrawable2();
        tabIndicatorBackground.setCornerRadius(DXScreenTool.ap2px(getContext(), 1.5f));
        tabIndicatorBackground.setColor(Color.parseColor("#333333"));
        tabIndicator.setBackground(tabIndicatorBackground);
        ((FrameLayout.LayoutParams) tabIndicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ((ViewGroup.MarginLayoutParams) tabIndicator.getLayoutParams()).bottomMargin = DXScreenTool.ap2px(getContext(), 7f);

        tabTitle.setText(adapter.getPageTitle(position));
        if (position == adapter.getCount() - 1) {
            ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = DXScreenTool.ap2px(getContext(), 6f);
        } else {
            ((ViewGroup.MarginLayoutParams) tabView.getLayoutParams()).rightMargin = DXScreenTool.ap2px(getContext(), 6f);
        }
        //设置选中
        if (position == 0) {
            // Selecting tab 0 here matches setCurrentItem(0) in setData; after that,
            // onPageSelected keeps the styles in sync.
            tabHolder.setSelected(true);
        } else {
            tabHolder.setSelected(false);
        }
        return tabHolder.rootView;
    }

    /**
     * Holds one tab's views. setSelected shows or hides the indicator (GONE, so it takes no
     * space), and switches between a bold #333333 title and a regular title in the same color at
     * 0x99 alpha.
     */
    public static class TabHolder {
        public TextView titleView;
        public View indicatorView;
        public View rootView;

        static {
            ReportUtil.addClassCallTime(1575713599);
        }

        public void setSelected(boolean isSelected) {
            if (isSelected) {
                indicatorView.setVisibility(View.VISIBLE);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setTextColor(Color.parseColor("#333333"));
            } else {
                indicatorView.setVisibility(View.GONE);
                titleView.setTypeface(Typeface.DEFAULT);
                titleView.setTextColor(Color.parseColor("#99333333"));
            }
        }
    }

    /**
     * Records the click against the category image, then routes to classifyIconlink when it is
     * non-empty and otherwise to the named page classifyPage. Both branches attach the same
     * SkipAction under the same extra key.
     */
    private void onCategoryClick(TrackInfo trackInfo, JSONObject object, View v) {
        SkipAction skipAction = new SkipAction();
        TrackInfoBinder.fillSkipAction(skipAction, trackInfo);
        DynamicTrackHelper.trackClick(mCategoryImg, trackInfo);

        if (StringUtils.isNotEmpty(object.optString("classifyIconlink"))) {
            RouteRequest routeRequest = RouterInitializer.createRouter(getContext()).url(object.optString("classifyIconlink"));
            routeRequest.putExtra("com_quanoto_modules_track_skip_action", skipAction);
            routeRequest.start();
        } else {
            RouteRequest routeRequest = RouterInitializer.createRouter(getContext()).page("classifyPage");
            routeRequest.putExtra("com_quanoto_modules_track_skip_action", skipAction);
            routeRequest.start();
        }

    }

    /**
     * Inflates the layout e17 into this view and looks up the child views, then overrides their
     * sizes in code. The lookups must come first because the size changes write into those views'
     * layout params. The adapter is installed here with null items, so the pager shows zero pages
     * until setData runs.
     */
    private void initView() {
        mWidth = DXScreenTool.ap2px(getContext(), 351);
        mHeight = DXScreenTool.ap2px(getContext(), 200);

        inflate(getContext(), R.layout.e17, this);
        mContainer = findViewById(R.id.f_x);
        mViewPager = findViewById(R.id.fa0);
        mSmartTabLayout = findViewById(R.id.fa_);
        mShadowImg = findViewById(R.id.fa9);
        mCategoryImg = findViewById(R.id.fa8);

        // The container takes the full card size, with a 12 ap left margin and a 9 ap bottom
        // margin.
        mContainer.getLayoutParams().width = mWidth;
        mContainer.getLayoutParams().height = mHeight;
        ((ViewGroup.MarginLayoutParams) mContainer.getLayoutParams()).leftMargin = DXScreenTool.ap2px(getContext(), 12f);
        ((ViewGroup.MarginLayoutParams) mContainer.getLayoutParams()).bottomMargin = DXScreenTool.ap2px(getContext(), 9f);

        mViewPager.getLayoutParams().width = mWidth;
        mViewPager.getLayoutParams().height = mHeight;

        // The tab layout is 301 ap wide; added to the 50 ap category image, that gives the 351 ap
        // card width.
        mSmartTabLayout.getLayoutParams().width = DXScreenTool.ap2px(getContext(), 301);
        mSmartTabLayout.getLayoutParams().height = DXScreenTool.ap2px(getContext(), 41);

        // The shadow is 13 by 41 ap, and its right margin of 50 ap equals the category image
        // width.
        mShadowImg.getLayoutParams().width = DXScreenTool.ap2px(getContext(), 13f);
        mShadowImg.getLayoutParams().height = DXScreenTool.ap2px(getContext(), 41f);
        ((ViewGroup.MarginLayoutParams) mShadowImg.getLayoutParams()).rightMargin = DXScreenTool.ap2px(getContext(), 50f);

        mCategoryImg.getLayoutParams().width = DXScreenTool.ap2px(getContext(), 50f);
        mCategoryImg.getLayoutParams().height = DXScreenTool.ap2px(getContext(), 41f);

        mAdapter = new IconPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // Replaces the default tab views with the ones built by createTabView.
        mSmartTabLayout.setCustomTabView((container, position, adapter) -> createTabView(container, position, adapter));

        // Only onPageSelected does work here; it is the single place where the tab styles follow
        // the current page.
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selects the tab whose index equals the page and deselects all the others, so
                // exactly one tab looks active. For example, with 3 tabs and position 2, tabs 0
                // and 1 are deselected and tab 2 is selected. Children without a TabHolder tag are
                // left untouched.
                final LinearLayout tabStrip = mSmartTabLayout.getTabStrip();
                final int tabCount = tabStrip.getChildCount();
                for (int i = 0; i < tabCount; i++) {
                    View tabView = tabStrip.getChildAt(i);

                    if (i == position) {
                        if (tabView != null
                                && tabView.getTag() instanceof TabHolder) {
                            ((TabHolder) tabView.getTag()).setSelected(true);
                        }
                    } else {
                        if (tabView != null
                                && tabView.getTag() instanceof TabHolder) {
                            ((TabHolder) tabView.getTag()).setSelected(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The order matters. Items are set first, then the adapter is reattached so the pager queries
     * getCount again, then the pager resets to page 0, and only then is the tab layout attached,
     * so its tabs are built for the new page count.
     */
    private void setData(JSONObject data) {
        JSONArray iconList = data.optJSONArray("iconList");
        mAdapter.items = data.optJSONArray("iconList");
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mSmartTabLayout.setViewPager(mViewPager);
        // Auto-scroll is enabled only for two or more pages. A missing iconList or a single page
        // turns it off and stops the pager. For example, 3 items set autoScroll to true, while 1
        // item leaves it false, so a later startAutoScroll call does nothing.
        if (iconList != null && iconList.length() > 1) {
            autoScroll = true;
            mViewPager.setAutoScrollEnable(true);
            mSmartTabLayout.setAutoScrollEnable(true);
            mViewPager.setNoScroll(false);
            mViewPager.startAutoScroll();
        } else {
            autoScroll = false;
            mViewPager.setAutoScrollEnable(false);
            mSmartTabLayout.setAutoScrollEnable(false);
            mViewPager.setNoScroll(false);
            mViewPager.stopAutoScroll();
        }

        // Runs after the pager is rebound; it only touches the category and shadow images.
        updateView(data);
    }

    /**
     * items is assigned directly by setData, and the page count is derived from it.
     */
    public class IconPagerAdapter extends PagerAdapter {
        public JSONArray items;

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Covers null items, a position past the end, and an entry that is not an object. The
            // placeholder is still added to the container and returned, so destroyItem and
            // isViewFromObject handle it like any other page.
            if (items == null || items.length() <= position || items.optJSONObject(position) == null) {
                View empty = new View(getContext());
                container.addView(empty);
                return empty;
            }
            // Tree: root holds the background image and the tile panel; the panel holds a left
            // tile and a right tile, each with an image and a name.
            FrameLayout root = new FrameLayout(getContext());
            QuanotoImageView bg = new QuanotoImageView(getContext());
            NShapeFrameLayout nInfoLayout = new NShapeFrameLayout(getContext());
            FrameLayout leftInfoLayout = new FrameLayout(getContext());
            QuanotoImageView leftImg = new QuanotoImageView(getContext());
            TextView leftName = new TextView(getContext());
            FrameLayout rightInfoLayout = new FrameLayout(getContext());
            QuanotoImageView rightImg = new QuanotoImageView(getContext());
            TextView rightName = new TextView(getContext());
            leftInfoLayout.addView(leftImg);
            leftInfoLayout.addView(leftName, -2, -2);
            rightInfoLayout.addView(rightImg);
            rightInfoLayout.addView(rightName, -2, -2);
            nInfoLayout.addView(leftInfoLayout);
            nInfoLayout.addView(rightInfoLayout);
            root.addView(bg);
            root.addView(nInfoLayout);
            container.addView(root);

            // Adding the children to FrameLayout parents gave them layout params, so they can be
            // resized here.
            bg.getLayoutParams().width = mWidth;
            bg.getLayoutParams().height = mHeight;

            // The panel is 160 by 90 ap, placed 184.5 ap from the left and 100.5 ap from the top.
            // Its right edge is at 344.5 ap and its bottom at 190.5 ap, both inside the 351 by 200
            // card.
            nInfoLayout.getLayoutParams().width = DXScreenTool.ap2px(getContext(), 160f);
            nInfoLayout.getLayoutParams().height = DXScreenTool.ap2px(getContext(), 90f);
            ((ViewGroup.MarginLayoutParams) nInfoLayout.getLayoutParams()).topMargin = DXScreenTool.ap2px(getContext(), 100.5f);
            ((ViewGroup.MarginLayoutParams) nInfoLayout.getLayoutParams()).leftMargin = DXScreenTool.ap2px(getContext(), 184.5f);
            nInfoLayout.getMaskHelper().clipOutFill = true;

            // Two 80 ap halves; the right tile's 80 ap left margin places it just after the left
            // one, so together they fill the 160 ap panel.
            leftInfoLayout.getLayoutParams().width = DXScreenTool.ap2px(getContext(), 80);
            leftInfoLayout.getLayoutParams().height = -2;

            // The image is 55 ap square and the name's top margin is 59.5 ap, which leaves a 4.5
            // ap gap between image bottom and text. Images load at a 54 ap square target.
            leftImg.getLayoutParams().width = DXScreenTool.ap2px(getContext(), 55);
            leftImg.getLayoutParams().height = DXScreenTool.ap2px(getContext(), 55);
            ((ViewGroup.MarginLayoutParams) leftImg.getLayoutParams()).topMargin = 0;
            ((FrameLayout.LayoutParams) leftImg.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

            leftName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(getContext(), 10));
            leftName.setTextColor(Color.parseColor("#333333"));
            ((FrameLayout.LayoutParams) leftName.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            ((ViewGroup.MarginLayoutParams) leftName.getLayoutParams()).topMargin = DXScreenTool.ap2px(getContext(), 59.5f);

            rightInfoLayout.getLayoutParams().width = DXScreenTool.ap2px(getContext(), 80);
            rightInfoLayout.getLayoutParams().height = -2;
            ((ViewGroup.MarginLayoutParams) rightInfoLayout.getLayoutParams()).leftMargin = DXScreenTool.ap2px(getContext(), 80);

            rightImg.getLayoutParams().width = DXScreenTool.ap2px(getContext(), 55);
            rightImg.getLayoutParams().height = DXScreenTool.ap2px(getContext(), 55);
            ((ViewGroup.MarginLayoutParams) rightImg.getLayoutParams()).topMargin = 0;
            ((FrameLayout.LayoutParams) rightImg.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

            rightName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DXScreenTool.ap2px(getContext(), 10));
            rightName.setTextColor(Color.parseColor("#333333"));
            ((FrameLayout.LayoutParams) rightName.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            ((ViewGroup.MarginLayoutParams) rightName.getLayoutParams()).topMargin = DXScreenTool.ap2px(getContext(), 59.5f);

            // item is non-null here because of the check at the top. Its trackInfo is parsed once
            // at bind time and captured by the click handler.
            JSONObject item = items.optJSONObject(position);
            final TrackInfo trackInfo = JsonUtils.parseObject(item.optString("trackInfo"), TrackInfo.class);
            String url = item.optString("imgUrl");
            ImageLoadHelper.loadImage(bg, url, mWidth, mHeight);
            root.setOnClickListener(v -> onItemClick(trackInfo, item, v));
            // Exposure is tracked on the whole page root, not on the individual tiles.
            DynamicTrackHelper.bindExposure(root, trackInfo);

            // Tiles are optional. If leftInfo or rightInfo is missing, that tile stays empty and
            // gets no click listener.
            JSONObject leftObj = item.optJSONObject("leftInfo");
            if (leftObj != null) {
                String imgUrl = leftObj.optString("imgUrl");
                ImageLoadHelper.loadImage(leftImg, imgUrl, DXScreenTool.ap2px(getContext(), 54f), DXScreenTool.ap2px(getContext(), 54f));
                leftName.setText(leftObj.optString("name"));
                leftInfoLayout.setOnClickListener(v -> onLeftInfoClick(leftObj, v));
            }
            JSONObject rightObj = item.optJSONObject("rightInfo");
            if (rightObj != null) {
                String imgUrl = rightObj.optString("imgUrl");
                ImageLoadHelper.loadImage(rightImg, imgUrl, DXScreenTool.ap2px(getContext(), 54f), DXScreenTool.ap2px(getContext(), 54f));
                rightName.setText(rightObj.optString("name"));
                rightInfoLayout.setOnClickListener(v -> onRightInfoClick(rightObj, v));
            }
            return root;
        }

        /**
         * Unlike the page click, this handler parses the tile's trackInfo at click time. It
         * records the click on the tapped tile and routes to the tile's linkUrl with the
         * SkipAction attached.
         */
        private void onLeftInfoClick(JSONObject leftInfoObj, View v) {
            final TrackInfo trackInfo = JsonUtils.parseObject(leftInfoObj.optString("trackInfo"), TrackInfo.class);
            DynamicTrackHelper.trackClick(v, trackInfo);
            SkipAction skipAction = new SkipAction();
            TrackInfoBinder.fillSkipAction(skipAction, trackInfo);

            RouteRequest routeRequest = RouterInitializer.createRouter(getContext()).url(leftInfoObj.optString("linkUrl"));
            routeRequest.putExtra("com_quanoto_modules_track_skip_action", skipAction);
            routeRequest.start();
        }

        /**
         * Same flow as the left tile, reading the rightInfo object instead.
         */
        private void onRightInfoClick(JSONObject rightInfoObj, View v) {
            final TrackInfo trackInfo = JsonUtils.parseObject(rightInfoObj.optString("trackInfo"), TrackInfo.class);
            DynamicTrackHelper.trackClick(v, trackInfo);
            SkipAction skipAction = new SkipAction();
            TrackInfoBinder.fillSkipAction(skipAction, trackInfo);

            RouteRequest routeRequest = RouterInitializer.createRouter(getContext()).url(rightInfoObj.optString("linkUrl"));
            routeRequest.putExtra("com_quanoto_modules_track_skip_action", skipAction);
            routeRequest.start();
        }

        /**
         * Uses the trackInfo parsed in instantiateItem and routes to the page item's linkUrl.
         */
        private void onItemClick(TrackInfo trackInfo, JSONObject item, View v) {
            DynamicTrackHelper.trackClick(v, trackInfo);
            SkipAction skipAction = new SkipAction();
            TrackInfoBinder.fillSkipAction(skipAction, trackInfo);

            RouteRequest routeRequest = RouterInitializer.createRouter(getContext()).url(item.optString("linkUrl"));
            routeRequest.putExtra("com_quanoto_modules_track_skip_action", skipAction);
            routeRequest.start();
        }

        /**
         * Pairs with instantiateItem: that method adds the view and returns it as the key, so
         * removing the key removes exactly that page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Null items count as zero pages, which is the state between initView and the first
            // bind.
            return items == null ? 0 : items.length();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A missing array or a non-object entry yields the literal text "null"; otherwise the
            // title comes from optString, which gives an empty string when the field is absent.
            if (items == null) {
                return "null";
            }
            JSONObject object = items.optJSONObject(position);
            if (object == null) {
                return "null";
            }
            return object.optString("title");
        }
    }

    /**
     * If classifyIconView is absent, the images and click listener from an earlier bind are left
     * in place rather than cleared.
     */
    private void updateView(JSONObject data) {
        if (data == null) {
            return;
        }

        JSONObject classifyIconView = data.optJSONObject("classifyIconView");
        if (classifyIconView != null) {
            ImageLoadHelper.loadImage(mShadowImg, classifyIconView.optString("classifyShadowImgUrl"), DXScreenTool.ap2px(getContext(), 13f), DXScreenTool.ap2px(getContext(), 41f));
            ImageLoadHelper.loadImage(mCategoryImg, classifyIconView.optString("classifyIconUrl"), DXScreenTool.ap2px(getContext(), 50f), DXScreenTool.ap2px(getContext(), 41f));
            // Parsed once per bind and captured by the listener, so each click reuses the same
            // TrackInfo.
            final TrackInfo trackInfo = JsonUtils.parseObject(classifyIconView.optString("trackInfo"), TrackInfo.class);

            mCategoryImg.setOnClickListener(v -> onCategoryClick(trackInfo, classifyIconView, v));
        }
    }

    @Override
    public void cellInited(BaseCell baseCell) {

    }

    @Override
    public void postBindView(BaseCell baseCell) {
        if (baseCell == null) {
            return;
        }
        if (baseCell.extras != null) {
            setData(baseCell.extras);
        }
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {

    }

    /**
     * Written only by setData; true only when the current data has two or more pages.
     */
    private boolean autoScroll = false;

    @Override
    public void startAutoScroll() {
        if (mViewPager == null) {
            return;
        }
        if (autoScroll) {
            mViewPager.startAutoScroll();
        }
    }

    @Override
    public void stopAutoScroll() {
        if (mViewPager == null) {
            return;
        }
        mViewPager.stopAutoScroll();
    }

    public HomeNewUserCategoryWidget444(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeNewUserCategoryWidget444(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
