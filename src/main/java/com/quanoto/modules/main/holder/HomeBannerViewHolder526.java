/*
 * Builds a home-page banner carousel: a looping, auto-scrolling ViewPager with a circle indicator
 * laid over it in one FrameLayout. onCreateView must run first, because it creates the pager,
 * indicator and adapter. onBindData then reads "bannerList" and "config" from the component
 * fields, feeds the adapter, and turns auto-scroll on only for two or more banners. Pager scroll
 * states drive the indicator's start, progress and end. Lifecycle callbacks and the container's
 * window attach/detach start or stop auto-scroll only while autoScrolling is true.
 */
package com.quanoto.modules.main.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.main.manager.ImageLoadHelper;
import com.bradelor.indicator.KLMainCircleIndicator;
import com.bradelor.shape.LoopPagerAdapter;
import com.bradelor.shape.NAutoScrollLoopViewPager;
import com.bradelor.shape.NLoopViewPager;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.util.StringHelper;

import app.scroll2.JsonUtils;
import app.scroll2.TitleBarMetrics;

import router.RouterInitializer;

import app.log.KLog;

import com.quanoto.modules.track.TrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeBannerViewHolder526 extends AbsViewHolder implements androidx.lifecycle.DefaultLifecycleObserver {
    private BannerPagerAdapter adapter;
    private NAutoScrollLoopViewPager viewPager;
    private KLMainCircleIndicator indicator;
    private FrameLayout container;
    private Context context;
    private int bannerWidth;
    private int bannerHeight;
    private int bannerMargin;
    private IDMComponent component;
    /**
     * True only after a bind with at least two banners while autoScrollEnabled; the lifecycle and
     * attach callbacks read it.
     */
    private boolean autoScrolling = false;
    private boolean autoScrollEnabled = true;
    /**
     * Set while the user drags, so the settling phase after a drag does not start the indicator a
     * second time.
     */
    private boolean dragging = false;

    public HomeBannerViewHolder526(ViewEngine viewEngine) {
        super(viewEngine);

    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        androidx.lifecycle.DefaultLifecycleObserver.super.onCreate(owner);
    }

    /**
     * Auto-scroll resumes only if the last bind enabled it.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        if (autoScrolling) {
            viewPager.startAutoScroll();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (autoScrolling) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        androidx.lifecycle.DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        androidx.lifecycle.DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (autoScrolling) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    public void onBindData(IDMComponent component) {
        // Compares by reference, so rebinding the same component instance keeps the current
        // adapter contents and scroll state.
        if (this.component == component) {
            return;
        }
        this.component = component;
        JSONObject fields = component.getFields();
        // This early return skips bindBannerConfig, so the indicator keeps its previous state.
        if (fields == null) {
            return;
        }
        JSONArray bannerList = JsonUtils.getJsonArray(fields, "bannerList");
        // An empty or missing list hides the whole root view. The code still falls through to
        // bindBannerConfig, which makes the indicator invisible.
        if ((bannerList == null) || (bannerList.size() <= 0)) {
            autoScrolling = false;
            mRootView.setVisibility(View.GONE);
            KLog.error("HomeBannerViewHolderV7","","bannerList can not be null");
        } else {
            mRootView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = bannerHeight;
            container.requestLayout();
            // BannerItemView makes the image max(bannerHeight, 337dp) tall and aligns it to the
            // bottom. With bannerHeight 300dp the image is 337dp tall, so its top 37dp extends
            // above the 300dp-high container.
            adapter.setItems(bannerList,bannerHeight,dpToPx(337));
            // The adapter is set again after setItems so the pager picks up the new count.
            // clearCache then drops pages built for the previous list, so new pages are made with
            // the current heights.
            viewPager.setLoopAdapter(adapter);
            adapter.clearCache();
            // A single banner does not auto-scroll, since it would only loop onto itself.
            if (adapter.getRealCount() > 1 && autoScrollEnabled) {
                autoScrolling = true;
                viewPager.setAutoScrollEnable(true);
                viewPager.startAutoScroll();
            } else {
                autoScrolling = false;
                viewPager.setAutoScrollEnable(false);
                viewPager.stopAutoScroll();
            }
        }
        // Runs for both branches, including the empty-list case.
        bindBannerConfig(bannerList, JsonUtils.getJsonObject(fields, "config"));
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        context = parent.getContext();
        container = new AutoScrollContainer(context);
        bannerWidth = dpToPx(375);
        bannerMargin = dpToPx(4);
        viewPager = new NAutoScrollLoopViewPager(context);
        viewPager.setAutoScrollEnable(false);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        container.addView(viewPager, -1, -2);
        bannerHeight = TitleBarMetrics.getHeaderHeight();
        indicator = new KLMainCircleIndicator(context);
        // The indicator is taller than the banner by the indicator's shadow height and overlays
        // the pager from the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,TitleBarMetrics.getHeaderHeight() + KLMainCircleIndicator.shadowHeight);
        container.addView(indicator, params);
        adapter = new BannerPagerAdapter(context);
        viewPager.setLoopAdapter(adapter);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            // Returns how far the item's left edge is from the current scroll position, in page
            // widths. Example: page width 1080, item left 2160, scrollX 1080, no padding gives
            // 1.0, one page to the right.
            private float pageOffset(ViewPager pager, AbstractBannerItem item) {
                int pageWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
                float distance = item.getLeft() - pager.getScrollX() - pager.getPaddingLeft();
                return distance / pageWidth;
            }

            @Override
            public void transformPage(@NonNull View view, float position) {
                if (!(view instanceof AbstractBannerItem)) {
                    return;
                }
                AbstractBannerItem binderView = (AbstractBannerItem) view;
                if (binderView.getParent() instanceof ViewPager) {
                    ViewPager pager = (ViewPager) (binderView.getParent());
                    float pageOffset = pageOffset(pager, binderView);
                    // A zero measured width means the page is not laid out yet, so an offset would
                    // be meaningless. It is initialised from the real position of the pager's
                    // current item instead.
                    if (binderView.getMeasuredWidth() == 0) {
                        int currentItem = pager.getCurrentItem();
                        binderView.initTransformPage(adapter.toRealPosition(currentItem));
                    } else {
                        binderView.transformPage(pageOffset);
                    }
                }
            }
        });


        viewPager.setPageListenerPlus(new NLoopViewPager.LoopPageListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging starts the indicator. Settling without a drag (an auto-scroll) starts
                // it too, and settling also blocks touch scrolling. Idle re-enables touch, ends
                // the indicator at the real current position and clears dragging.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        viewPager.setNoScroll(false);
                        indicator.setEnd(adapter.toRealPosition(viewPager.getCurrentItem()));
                        dragging = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        dragging = true;
                        startIndicator();
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        if (!dragging) {
                            startIndicator();
                        }
                        viewPager.setNoScroll(true);
                        break;
                }

            }

            @Override
            public void onLoopPageScrolled(int oldRealPosition, int newRealPosition, float positionOffset, int positionOffsetPixels) {
                // The indicator animates in step with the fractional scroll offset toward the new
                // real position.
                indicator.setProcess(positionOffset, newRealPosition);
            }

            @Override
            public void onLoopPageSelected(int oldRealPosition, int newRealPosition) {
                if (indicator != null) {
                    indicator.setTargetPosition(newRealPosition);
                }

            }
        });
        return container;
    }
    /**
     * The indicator gets data only when config has non-empty top and bottom backgrounds and every
     * banner has a non-empty "goodsImg". Example: with 3 banners where the second lacks goodsImg,
     * the loop stops at index 1, the list holds 1 of 3, and the indicator goes invisible.
     */
    private void bindBannerConfig(JSONArray bannerList, JSONObject config) {
        if ((bannerList == null) || bannerList.isEmpty()) {
            indicator.setVisibility(View.INVISIBLE);
            return;
        }
        if (config == null) {
            indicator.setVisibility(View.INVISIBLE);
            return;
        }
        String topContainerBg = config.getString("topContainerBg");
        String bottomContainerBg = config.getString("bottomContainerBg");
        String shadowImg = config.getString("shadowImg");
        if (!TextUtils.isEmpty(topContainerBg) && !TextUtils.isEmpty(bottomContainerBg)) {
            List<String> goodsImgList = new ArrayList<String>();
            for (int i = 0; i < (bannerList.size()); i++) {
                JSONObject item = bannerList.getJSONObject(i);
                if (item == null) {
                    // The loop stops at the first gap, and the size check below then rejects the
                    // whole list.
                    break;
                }
                String goodsImg = item.getString("goodsImg");
                if (TextUtils.isEmpty(goodsImg)) {
                    break;
                }
                goodsImgList.add(goodsImg);
            }
            if (goodsImgList.size() != (bannerList.size())) {
                indicator.setVisibility(View.INVISIBLE);
                return;
            }
            indicator.setupData(goodsImgList, topContainerBg, bottomContainerBg, shadowImg);
        } else {
            indicator.setVisibility(View.INVISIBLE);
            return;
        }
    }

    private void startIndicator() {
        indicator.setStart();
    }

    private int dpToPx(float dp) {
        // Uses the context saved in onCreateView.
        return DXScreenTool.ap2px(context, dp);
    }
    /**
     * Ties auto-scroll to window attachment, so a banner detached from the window stops scrolling
     * and resumes when attached again.
     */
    private class AutoScrollContainer extends FrameLayout {

        AutoScrollContainer(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (autoScrolling) {
                viewPager.startAutoScroll();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (autoScrolling) {
                viewPager.stopAutoScroll();
            }
        }
    }
    /**
     * Nests an outer frame, then a bannerWidth × bannerHeight container, then a bottom-aligned
     * image as tall as the larger of the two heights. Example: bannerHeight 400 with
     * standBannerHeight 337 raises standBannerHeight to 400, so the image exactly fills the
     * container.
     */
    private class BannerItemView extends AbstractBannerItem {
        private int standBannerHeight;
        BannerItemView(@NonNull Context context,int bannerHeight, int standBannerHeight) {
            super(context);
            this.bannerHeight = bannerHeight;
            this.standBannerHeight = standBannerHeight;
            if (bannerHeight > standBannerHeight) {
                this.standBannerHeight = bannerHeight;
            }
            FrameLayout outerContainer = new FrameLayout(getContext());
            addView(outerContainer);

            FrameLayout container = new FrameLayout(getContext());
            outerContainer.addView(container, new FrameLayout.LayoutParams(bannerWidth, this.bannerHeight));

            QuanotoImageView imageView = new QuanotoImageView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bannerWidth, this.standBannerHeight);
            params.gravity = Gravity.BOTTOM;
            container.addView(imageView, params);  //底部需要对齐背景图
            quanotoImageView = imageView;
            contentView = container;
            // Clicks on the outer frame go to AbstractBannerItem.onClick.
            outerContainer.setOnClickListener(this);
        }
        @Override
        public void setData(JSONObject item, int position) {
            index = position;
            this.item = item;
            if (contentView != null) {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                if (params != null) {
                    params.height = bannerHeight;
                }
                JSONObject trackInfo = JsonUtils.getJsonObject(item,"trackInfo");
                TrackUtils.bindTrackInfo(contentView,trackInfo);
            }

            if (item == null || quanotoImageView == null) {
                return;
            }


            String imgUrl = item.getString("bgImg");
            ImageLoadHelper.loadImageWithPlaceholder(quanotoImageView, imgUrl, bannerWidth, standBannerHeight, true);
        }

        @Override
        public void transformPage(float offset) {

        }

        @Override
        public void initTransformPage(int realPosition) {

        }
    }
    /**
     * Holds the state shared by banner pages. A click opens the item's "linkUrl" through the
     * router, with "trackInfo" passed as bundle extras, then reports the click. Nothing happens
     * when the item or its link is empty.
     */
    private static abstract class AbstractBannerItem extends FrameLayout implements View.OnClickListener {
        protected QuanotoImageView quanotoImageView;
        protected JSONObject item;
        protected int index;
        protected int bannerHeight;
        protected View contentView;

        abstract void setData(JSONObject item, int realPos);
        abstract void initTransformPage(int realPos);
        abstract void transformPage(float offset);
        public AbstractBannerItem(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onClick(View v) {
            if (item != null && StringHelper.isNotEmpty(item.getString("linkUrl"))) {
                JSONObject trackInfo = JsonUtils.getJsonObject(item, "trackInfo");
                Bundle bundle = TrackUtils.toBundle(trackInfo);
                RouterInitializer.createRouter(getContext()).url(item.getString("linkUrl")).withExtras(bundle).start();
                TrackUtils.reportClick(getContext(), trackInfo);
            }
        }
    }
    /**
     * Works in real positions through LoopPagerAdapter. Destroyed banner pages are kept by real
     * position and reused when that position is instantiated again.
     */
    private class BannerPagerAdapter extends LoopPagerAdapter {
        private Context context;
        private final HashMap<Integer, BannerItemView> viewCache;
        private JSONArray items;
        private int bannerHeight;
        private int standBannerHeight;
        public BannerPagerAdapter(Context context) {
            this.context = context;
            viewCache = new HashMap<>();
        }
        /**
         * Returns null for a missing list or any position outside 0..size-1.
         */
        public JSONObject getItem(int position) {
            if ((items == null) || (position < 0)) {
                return null;
            } else if (position >= items.size()) {
                return null;
            }
            return items.getJSONObject(position);
        }
        /**
         * The items are added to a new JSONArray, so later add or remove calls on the caller's
         * array do not change the adapter's count.
         */
        public void setItems(JSONArray items,int bannerHeight, int standBannerHeight) {
            this.items = new JSONArray();
            this.bannerHeight = bannerHeight;
            this.standBannerHeight = standBannerHeight;
            if (items != null) {
                this.items.addAll(items);
            }
        }

        @Override
        public int getRealCount() {
            return (items == null) ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page fills the whole pager width.
            return 1.f;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }

        public void clearCache() {
            viewCache.clear();
        }

        @Override
        public Object instantiateRealItem(@NonNull ViewGroup container, int position) {
            // A missing item still yields a page, an empty TextView. destroyRealItem removes it
            // without caching it.
            JSONObject item = getItem(position);
            if (item == null) {
                TextView pageLabel = new TextView(context);
                container.addView(pageLabel);
                return pageLabel;
            } else {
                // The view is removed from the cache so one view is never handed to two pages at
                // once.
                AbstractBannerItem bannerItem = viewCache.remove(position);
                if (bannerItem == null) {
                    bannerItem = new BannerItemView(context,bannerHeight, standBannerHeight);
                }
                bannerItem.setData(item, position);
                container.addView(bannerItem);
                return bannerItem;
            }
        }

        @Override
        public void destroyRealItem(ViewGroup container, int realPosition, Object realItem) {
            container.removeView((View)realItem);
            // A destroyed banner page is kept by real position, ready for reuse when that position is
            // instantiated again.
            if (realItem instanceof BannerItemView) {
                viewCache.put(realPosition, (BannerItemView)realItem);
            }
        }
    }
}
