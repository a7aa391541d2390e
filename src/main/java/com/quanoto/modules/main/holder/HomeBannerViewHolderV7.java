/*
 * Builds and binds a home-page banner carousel: onCreateView assembles a frame holding a looping
 * auto-scroll pager, a line page indicator and a rounded bottom image, and onBindData fills them
 * from the component's fields. Banner data flows from the "bannerList" array into
 * BannerPagerAdapter, which creates or reuses BannerItemView pages keyed by real position. The
 * autoScrolling flag is shared state: binding sets it, and the lifecycle callbacks and the
 * container's attach and detach hooks start or stop scrolling only while it is true. onCreateView
 * must run before onBindData, because binding uses the views, adapter and context it creates.
 */
package com.quanoto.modules.main.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.manager.ImageLoadHelper;
import com.bradelor.indicator.NLinePageIndicator;
import com.bradelor.shape.LoopPagerAdapter;
import com.bradelor.shape.NAutoScrollLoopViewPager;
import com.taobao.android.dinamicx.view.CLipRadiusHandler;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.util.StringHelper;
import router.RouterInitializer;
import app.log.KLog;
import app.scroll2.JsonUtils;
import app.scroll2.ToolbarMetrics;

import java.util.HashMap;

import com.quanoto.modules.track.TrackUtils;

/**
 * Holder for the banner component; as a lifecycle observer it pauses and resumes auto-scroll
 * together with its host.
 */
public class HomeBannerViewHolderV7 extends AbsViewHolder implements androidx.lifecycle.DefaultLifecycleObserver {

    public Context context;
    public FrameLayout container;
    public NAutoScrollLoopViewPager viewPager;
    public NLinePageIndicator pageIndicator;
    public QuanotoImageView bottomImageView;
    public BannerPagerAdapter bannerAdapter;

    /**
     * Set to true only by a bind that found more than one banner while autoScrollAllowed was true;
     * every start and stop call outside binding checks it first.
     */
    public boolean autoScrolling = false;
    /**
     * Fixed width of 375 dp in pixels, used as the width of every page's container and image.
     */
    public int bannerWidth;
    public int indicatorHeight;
    /**
     * Last bound component, kept so that binding the same instance again is skipped.
     */
    public IDMComponent component;

    public HomeBannerViewHolderV7(ViewEngine engine) {
        super(engine);
    }

    /**
     * When false, binding never turns auto-scroll on, even with several banners; nothing in this
     * class changes it from true.
     */
    public boolean autoScrollAllowed = true;

    // 生命周期回调：恢复自动轮播
    @Override
    public void onResume(LifecycleOwner owner) {
        if (autoScrolling) {
            viewPager.startAutoScroll();
        }
    }

    // 生命周期回调：暂停自动轮播
    @Override
    public void onPause(LifecycleOwner owner) {
        if (autoScrolling) {
            viewPager.stopAutoScroll();
        }
    }

    /**
     * Only stops scrolling and leaves autoScrolling unchanged, so a later window attach of the
     * container would start it again.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (autoScrolling) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    public void onBindData(IDMComponent component) {
        // Reference comparison, so a different component object with equal content is still
        // rebound.
        if (this.component == component) {
            return;
        }
        this.component = component;
        JSONObject fields = component.getFields();
        // Without fields the method returns before touching visibility, leaving the previous
        // content on screen.
        if (fields == null) {
            return;
        }
        String bottomImgUrl = fields.getString("promotionCornerBg");
        if (!TextUtils.isEmpty(bottomImgUrl)) {
            ImageLoadHelper.loadImage(bottomImageView, bottomImgUrl, dpToPx(375f), dpToPx(12f));
        } else {
            ImageLoadHelper.loadImage(bottomImageView, "", dpToPx(375f), dpToPx(12f));
        }
        // A negative offset falls back to 337 dp, the standard banner height also passed to the
        // adapter below.
        int tabBarOffset = ToolbarMetrics.getTabBarOffset();
        if (tabBarOffset < 0) {
            tabBarOffset = dpToPx(337f);
        }
        // Both margins are measured up from the pager's bottom edge: the indicator sits 28 dp
        // above it (337 - 309) and the bottom image 12 dp above it, equal to that image's height,
        // so the image covers the pager's lowest 12 dp. For example, with tabBarOffset 400 and 1
        // px per dp, the indicator top is 372 and the image top is 388.
        int indicatorTopMargin = tabBarOffset + dpToPx(309f) - dpToPx(337f);
        int bottomImgTopMargin = tabBarOffset + dpToPx(325f) - dpToPx(337f);
        JSONArray bannerList = JsonUtils.getJsonArray(fields, "bannerList");
        // A null or empty list hides the whole root view and logs an error instead of showing an
        // empty pager.
        if (bannerList != null && bannerList.size() > 0) {
            mRootView.setVisibility(View.VISIBLE);
            // The pager takes the offset as its height; requestLayout below applies this and both
            // margin changes together.
            viewPager.getLayoutParams().height = tabBarOffset;
            ((FrameLayout.LayoutParams) pageIndicator.getLayoutParams()).topMargin = indicatorTopMargin;
            ((FrameLayout.LayoutParams) bottomImageView.getLayoutParams()).topMargin = bottomImgTopMargin;
            container.requestLayout();
            // Pages are later built with this height and with 337 dp as the standard image height.
            bannerAdapter.setItems(bannerList, tabBarOffset, dpToPx(337f));
            pageIndicator.setTotalPage(bannerAdapter.getRealCount());
            pageIndicator.setCurrentPage(0);
            viewPager.setLoopAdapter(bannerAdapter);
            // Cached pages were built with the previous heights, which setData does not resize, so
            // the cache is emptied to make the pager build fresh pages with the new heights.
            bannerAdapter.clearViews();
            // Auto-scroll needs at least two real pages; with one page the pager is explicitly
            // stopped and disabled.
            if (bannerAdapter.getRealCount() > 1 && autoScrollAllowed) {
                autoScrolling = true;
                viewPager.setAutoScrollEnable(true);
                viewPager.startAutoScroll();
            } else {
                autoScrolling = false;
                viewPager.setAutoScrollEnable(false);
                viewPager.stopAutoScroll();
            }
        } else {
            // Clearing the flag makes the lifecycle and attach hooks do nothing while the banner
            // is hidden.
            autoScrolling = false;
            mRootView.setVisibility(View.GONE);
            KLog.error(HomeBannerViewHolderV7.class.getSimpleName(), "", "bannerList can not be null");
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // A null parent yields a null view and leaves every field unset.
        if (parent == null) {
            return null;
        }
        // dpToPx reads this context, so it must be assigned before any of the conversions below.
        context = parent.getContext();
        AutoScrollContainer v = new AutoScrollContainer(context);
        container = v;
        bannerWidth = dpToPx(375f);
        indicatorHeight = dpToPx(4f);
        viewPager = new NAutoScrollLoopViewPager(context);
        // Auto-scroll stays disabled until a bind decides whether there are enough pages.
        viewPager.setAutoScrollEnable(false);
        // Children are added in drawing order, so the indicator and bottom image are drawn over
        // the pager.
        container.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        pageIndicator = new NLinePageIndicator(context);
        FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight);
        indicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        pageIndicator.setSelectedColor(Color.parseColor("#FF0426"));
        pageIndicator.setUnselectedColor(Color.parseColor("#ffffff"));
        pageIndicator.setLineWidth(dpToPx(10f));
        pageIndicator.setLineHeight(indicatorHeight);
        container.addView(pageIndicator, indicatorLayoutParams);

        bottomImageView = new QuanotoImageView(context);
        CLipRadiusHandler ClipRadiusHandler = new CLipRadiusHandler();
        ClipRadiusHandler.setRadius(bottomImageView, dpToPx(12f), dpToPx(12f), 0, 0);
        bottomImageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        FrameLayout.LayoutParams bottomImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(12f));
        container.addView(bottomImageView, bottomImageParams);

        bannerAdapter = new BannerPagerAdapter(context);
        viewPager.setLoopAdapter(bannerAdapter);
        // Only BannerItemBase pages take part; placeholder TextViews returned by the adapter are
        // skipped.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            /**
             * 页面左边缘相对 ViewPager 当前滚动位置的偏移，按内容宽度归一化；
             * 负数在左，正数在右。
             */
            public final float computeOffset(ViewPager pager, BannerItemBase page) {
                // Example: with a 1080 px wide pager and no padding, a page whose left is 2160
                // while scrollX is 1080 gives 1080 / 1080 = 1.0, one full page to the right.
                int w = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
                int pageOffsetA = page.getLeft() - pager.getScrollX() - pager.getPaddingLeft();
                return (float) pageOffsetA / w;
            }

            @Override
            public void transformPage(View view, float position) {
                if (!(view instanceof BannerItemBase)) {
                    return;
                }
                BannerItemBase bannerItem = ((BannerItemBase) view);
                if (bannerItem.getParent() instanceof ViewPager) {
                    ViewPager pager = (ViewPager) bannerItem.getParent();
                    float offset = computeOffset(pager, bannerItem);
                    // A page that has not been measured yet gets the real index of the pager's
                    // current item instead of a computed offset.
                    if (bannerItem.getMeasuredWidth() == 0) {
                        int currentItem = pager.getCurrentItem();
                        int position2 = bannerAdapter.toRealPosition(currentItem);
                        bannerItem.initTransformPage(position2);
                    } else {
                        bannerItem.transformPage(offset);
                    }
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return container;
    }

    /**
     * Converts with the context stored by onCreateView, so calling it before that method has run
     * has no context to use.
     */
    public final int dpToPx(float dp) {
        return DXScreenTool.ap2px(context, dp);
    }

    public class BannerPagerAdapter extends LoopPagerAdapter {

        public Context context;
        public JSONArray items;
        /**
         * Keyed by real position: destroyRealItem stores a page and instantiateRealItem takes it
         * back out, so each position holds at most one cached page and a later destroy replaces an
         * earlier one.
         */
        public final HashMap<Integer, BannerItemView> recycledViews;
        public int bannerHeight;
        public int standBannerHeight;

        public BannerPagerAdapter(Context context) {
            super();
            this.context = context;
            recycledViews = new HashMap<>();
        }

        @Override
        public void destroyRealItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (object instanceof BannerItemView) {
                // Placeholder views that are not BannerItemView are removed from the pager but
                // never cached.
                recycledViews.put(position, (BannerItemView) object);
            }
        }

        @Override
        public float getPageWidth(int position) {
            return 1f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateRealItem(ViewGroup container, int position) {
            JSONObject item = getBannerItem(position);
            // A missing item or an out-of-range position still yields a view, an empty TextView,
            // so the pager always receives a page.
            if (item == null) {
                TextView textView = new TextView(context);
                container.addView(textView);
                return textView;
            }
            // The position is boxed to match the map's Integer keys; removing it means one page is
            // never handed out for two positions.
            BannerItemBase bannerItemView = recycledViews.remove(Integer.valueOf(position));
            if (bannerItemView == null) {
                bannerItemView = new BannerItemView(context, bannerHeight, standBannerHeight);
            }
            bannerItemView.setData(item, position);
            container.addView(bannerItemView);
            return bannerItemView;
        }

        public JSONObject getBannerItem(int position) {
            if (items == null || position < 0) {
                return null;
            }
            if (position >= items.size()) {
                return null;
            }
            return items.getJSONObject(position);
        }

        public void setItems(JSONArray jsonArray, int bannerHeight, int standBannerHeight) {
            // A new array is built so later changes to the caller's array do not alter the pages;
            // a null input leaves an empty list and a count of zero.
            items = new JSONArray();
            this.bannerHeight = bannerHeight;
            this.standBannerHeight = standBannerHeight;
            if (jsonArray != null) {
                items.addAll(jsonArray);
            }
        }

        @Override
        public int getRealCount() {
            // Zero before the first setItems call, when items is still null.
            return items == null ? 0 : items.size();
        }

        public void clearViews() {
            recycledViews.clear();
        }
    }

    /**
     * Base for banner pages: subclasses supply data and transforms, while a click opens the item's
     * link.
     */
    public abstract static class BannerItemBase extends FrameLayout implements View.OnClickListener {
        protected QuanotoImageView quanotoImageView;
        protected JSONObject item;
        protected int index;
        protected View contentView;
        protected int bannerHeight;

        public BannerItemBase(Context context) {
            super(context);
        }

        public abstract void setData(JSONObject data, int index);

        public abstract void initTransformPage(int position);

        public abstract void transformPage(float offset);

        @Override
        public void onClick(View view) {
            // Only an item with a non-empty "linkUrl" reacts: its "trackInfo" is turned into a
            // bundle passed to the router, then the click is reported.
            if (item != null && StringHelper.isNotEmpty(item.getString("linkUrl"))) {
                JSONObject trackInfo = JsonUtils.getJsonObject(item, "trackInfo");
                Bundle bundle = TrackUtils.toBundle(trackInfo);
                RouterInitializer.createRouter(getContext()).url(item.getString("linkUrl")).withExtras(bundle).start();
                TrackUtils.reportClick(getContext(), trackInfo);
            }
        }
    }

    public class BannerItemView extends BannerItemBase {
        private int standBannerHeight;

        public BannerItemView(Context context, int bannerHeight, int standBannerHeight) {
            super(context);
            this.bannerHeight = bannerHeight;
            this.standBannerHeight = standBannerHeight;
            // The image height is raised to the container height when the container is taller, so
            // the image is never shorter than its container. Example: bannerHeight 400 and
            // standard 337 give a 400 px image, while bannerHeight 300 keeps a 337 px image
            // anchored to the bottom and extending past the top.
            if (bannerHeight > standBannerHeight) {
                this.standBannerHeight = bannerHeight;
            }
            FrameLayout itemContainer = new FrameLayout(getContext());
            addView(itemContainer);
            FrameLayout animationContainer = new FrameLayout(getContext());
            itemContainer.addView(animationContainer, new FrameLayout.LayoutParams(bannerWidth, this.bannerHeight));
            QuanotoImageView iv = new QuanotoImageView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bannerWidth, this.standBannerHeight);
            lp.gravity = Gravity.BOTTOM;
            animationContainer.addView(iv, lp);
            quanotoImageView = iv;
            contentView = animationContainer;
            // Clicks land on the inner container and reach onClick through this page acting as
            // listener.
            itemContainer.setOnClickListener(this);
        }

        @Override
        public void setData(JSONObject data, int index) {
            this.index = index;
            this.item = data;
            if (contentView != null) {
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                if (layoutParams != null) {
                    // Resets the container to the height fixed at construction; the image keeps
                    // the size it was built with.
                    layoutParams.height = bannerHeight;
                }
                JSONObject trackInfo = JsonUtils.getJsonObject(data, "trackInfo");
                TrackUtils.bindTrackInfo(contentView, trackInfo);
            }
            // Null data still resets the height and binds tracking info, but loads no image.
            if (data == null || quanotoImageView == null) {
                return;
            }
            String picUrl = data.getString("bgImg");
            ImageLoadHelper.loadImageWithPlaceholder(quanotoImageView, picUrl, bannerWidth, standBannerHeight, true);
        }

        @Override
        public void initTransformPage(int position) {
        }

        @Override
        public void transformPage(float offset) {
        }
    }

    /**
     * Ties auto-scroll to window attachment, so scrolling stops while the banner is detached and
     * resumes when it is attached again.
     */
    public class AutoScrollContainer extends FrameLayout {

        public AutoScrollContainer(Context context) {
            super(context);
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (autoScrolling) {
                viewPager.startAutoScroll();
            }
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (autoScrolling) {
                viewPager.stopAutoScroll();
            }
        }
    }
}
