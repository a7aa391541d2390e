/*
 * Shows a wrapping grid of recommended goods cards in one of two modes, picked by an integer type,
 * and sends click and exposure tracking for them. setData copies the goods and tracking context,
 * and notifyData then builds one card per good on a background executor. When the last card
 * arrives, addGoodsView binds each card to its good and adds it, and in type 2 it also adds a
 * square tile that opens the stored URL. Card clicks open the goods detail page and report through
 * clickStatistics. exposureStatistics reports each computed position at most once.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import task.AsyncCallback;
import lifecycle.LifecycleTask;
import task.TaskExecutor;
import lifecycle.LifecycleContext;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 热销和搭配的共同列表View
 */
public class RecommendRankItemView extends FlowHorizontalLayout {
    /**
     * setData clears and refills this list in place, so the list object never changes, though its
     * contents do.
     */
    private List<ListSingleGoods> mGoods;
    /**
     * Exposure positions already reported; nothing here clears it, so a repeated position is
     * skipped for the life of the view.
     */
    private List<Integer> mIsStatistics;
    /**
     * Type 2 tags clicks "热销", clears rank images after the third good and appends the URL tile;
     * type 1 tags clicks "搭配" and adds scm; other values add no type-specific tracking fields.
     */
    private int mType;
    private String mTabName;
    /**
     * Filled in task completion order; index i is later bound to mGoods.get(i), whichever task
     * produced that view.
     */
    private List<EightGoodsNewView> mSingleGoodsViewsNew;
    private GoodsDetailDotBuilder mGoodsDetailDotBuilder;
    /**
     * A non-empty value makes clickStatistics take its URL branch instead of a goods branch.
     */
    private String mUrl;

    public RecommendRankItemView(Context context) {
        this(context, null);
    }

    public RecommendRankItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendRankItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGoods = new ArrayList<>();
        mIsStatistics = new ArrayList<>();
        initView();
    }

    /**
     * Runs only once every card exists, because loadGoodsViewNew looks views up by position.
     */
    private void addGoodsView() {
        setPortraitSpacing(DensityUtils.dpToPx(13));
        setLandscapeSpacing(DensityUtils.dpToPx(12));
        for (int i = 0; i < mGoods.size(); i++) {
            View recommendWhiteAreaView = loadGoodsViewNew(mGoods.get(i), i);
            addView(recommendWhiteAreaView);
        }
        if (mType == 2) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.w0, null);
            // Side of the square tile: three tiles plus 54dp of padding and gaps fill the screen
            // width; at 3 px per dp on a 1080px screen, (1080 - 162) / 3 = 306px.
            int size = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(54.0F)) / 3;
            view.setLayoutParams(new ViewGroup.LayoutParams(size, size));;
            view.setOnClickListener(v -> {
                if (!StringUtils.isEmpty(mUrl)) {
                    // Passing null goods is allowed here because the non-empty URL makes
                    // clickStatistics take its URL branch before any goods branch.
                    clickStatistics(null, 0, mUrl);
                    Router.with(getContext()).url(mUrl).start();
                }
            });
            addView(view);
        }
    }

    /**
     * Sends a jump dot with the common attributes and zone, then one branch: non-empty URL, else
     * type 2, else type 1. The index becomes a 1-based position, so index 0 is reported as "1".
     * Nothing is sent while the builder is null.
     */
    private void clickStatistics(final ListSingleGoods goods, final int index, final String url) {
        final int i = index + 1;
        if (mGoodsDetailDotBuilder != null) {
            BaseDotBuilder.jumpDot(new DotParamsCallback() {
                @Override
                public final void fillParams(Map<String, String> map) {
                    map.putAll(mGoodsDetailDotBuilder.goodsdetailCommAttributeMap);
                    map.put("zone", mTabName);
                    if(!StringUtils.isEmpty(url)){
                        map.put("nextId", url);
                        map.put("nextType", "h5Page");
                        map.put("Structure", "热销");
                        map.put("trackid", null);
                        map.put("nextUrl", url);
                        map.put("position", "all");
                    }else if (mType == 2) {
                        map.put("Structure", "热销");
                        map.put("nextId", "" + goods.getGoodsId());
                        map.put("nextType", "productPage");
                        map.put("trackid", goods.getRecReason());
                        map.put("nextUrl", GoodsDetailDotBuilder.GOODS_DETAIL_URL + goods.getGoodsId() + ".html");
                        map.put("position", "" + i);
                    } else if (mType == 1) {
                        map.put("Structure", "搭配");
                        map.put("nextId", "" + goods.getGoodsId());
                        map.put("nextType", "productPage");
                        map.put("trackid", goods.getRecReason());
                        map.put("nextUrl", GoodsDetailDotBuilder.GOODS_DETAIL_URL + goods.getGoodsId() + ".html");
                        map.put("position", "" + i);
                        map.put("scm", goods.scmInfo);
                    }
                }
            });
        }
    }

    /**
     * Full width and content height, with 15dp on each side, 13dp on top and no bottom padding.
     */
    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(13.0F), DensityUtils.dpToPx(15), 0);
    }

    private EightGoodsNewView loadGoodsViewNew(final ListSingleGoods goods, final int position) {
        EightGoodsNewView singleGoodsViewNew = null;
        if (mGoods != null) {
            // Reuses the pre-built card at this position, so mSingleGoodsViewsNew must hold at
            // least position + 1 views.
            singleGoodsViewNew = mSingleGoodsViewsNew.get(position);
            singleGoodsViewNew.setGoodsType(7);
            singleGoodsViewNew.setData(goods);
            final EightGoodsNewView viewNew = singleGoodsViewNew;
            singleGoodsViewNew.setOnClickListener(view -> {
                GoodsDetailActivity.preloadLaunchGoodsActivity(getContext(), 0,
                        "" + goods.getGoodsId(), "", goods.getImgUrl(), goods.getTitle(),
                        "" + goods.getCurrentPrice(), viewNew.getConfig().imageWidth, viewNew.getConfig().imageHeight, false);
                // The good is read from mGoods at click time, not from the captured parameter.
                clickStatistics(mGoods.get(position), position, "");
            });
        }
        return singleGoodsViewNew;
    }

    /**
     * Position is start * 6 + i + 1, so start 2 with three goods gives positions 13, 14 and 15.
     * Values go into the builder's shared attributeMap, so keys from earlier dots stay. Nothing
     * here removes exTag once position 1 sets it. Structure is always "热销" here, whatever the
     * type.
     */
    public void exposureStatistics(int start, long goodsId) {
        if (!CollectionUtils.isEmpty(mGoods)) {
            for (int i = 0; i < mGoods.size(); i++) {
                int position = start*6 + i + 1;
                if (!mIsStatistics.contains(position)) {
                    mIsStatistics.add(position);
                    mGoodsDetailDotBuilder.attributeMap.put("nextId", "" + mGoods.get(i).getGoodsId());
                    mGoodsDetailDotBuilder.attributeMap.put("trackid", mGoods.get(i).getRecReason());
                    mGoodsDetailDotBuilder.attributeMap.put("nextType", "product");
                    mGoodsDetailDotBuilder.attributeMap.put("actionType", "exposure");
                    mGoodsDetailDotBuilder.attributeMap.put("ID", String.valueOf(goodsId));
                    mGoodsDetailDotBuilder.attributeMap.put("zone", mTabName);
                    mGoodsDetailDotBuilder.attributeMap.put("Structure", "热销");
                    mGoodsDetailDotBuilder.attributeMap.put("position", Integer.toString(position));
                    mGoodsDetailDotBuilder.attributeMap.put("exNum", "1");
                    if (position == 1) {
                        mGoodsDetailDotBuilder.attributeMap.put("exTag", "1");
                    }
                    mGoodsDetailDotBuilder.attributeMap.put("scm", mGoods.get(i).scmInfo);
                    mGoodsDetailDotBuilder.exposureDot("productPage");
                }
            }
        }
    }

    /**
     * Creates the goods views in the background and adds them once all of them are ready.
     */
    public void notifyData() {
        // An empty list does nothing and keeps earlier cards. The host context must be a
        // BaseActivity, because isAlive casts it. Completion is found by comparing counts, so
        // mGoods must keep its size while tasks run.
        if (!CollectionUtils.isEmpty(mGoods)) {
            mSingleGoodsViewsNew = new ArrayList<>(mGoods.size());
            for (int i = 0; i < mGoods.size(); i++) {
                TaskExecutor scheduler = TaskExecutor.getInstance();
                LifecycleTask task = new LifecycleTask<>(new AsyncCallback() {
                    @Override
                    public final void onResult(Object data) {
                        EightGoodsNewView result = (EightGoodsNewView) data;
                        mSingleGoodsViewsNew.add(result);
                        // The last arriving card triggers layout, whatever order the tasks finish
                        // in.
                        if (mSingleGoodsViewsNew.size() == mGoods.size()) {
                            addGoodsView();
                        }
                    }

                    @Override
                    public Object doInBackground() {
                        return new EightGoodsNewView(getContext());
                    }
                }, new LifecycleContext() {
                    @Override
                    public boolean isAlive() {
                        return ((BaseActivity) getContext()).activityIsAlive();
                    }
                });
                scheduler.getExecutor().execute(task);
            }
        }
    }

    /**
     * A null or empty list is ignored and leaves all earlier state. A null builder is replaced by
     * a new one. Views are not built here; notifyData must follow. The list holds the caller's
     * goods objects, so clearing rank images changes them for the caller too.
     */
    public void setData(List<ListSingleGoods> goods, String url, GoodsDetailDotBuilder goodsDetailDotBuilder, String tabName,
                        int type) {
        if (!CollectionUtils.isEmpty(goods)) {
            mTabName = tabName;
            mGoodsDetailDotBuilder = goodsDetailDotBuilder;
            mGoods.clear();
            mGoods.addAll(goods);
            mUrl = url;
            mTabName = tabName;
            mType = type;
            if (mGoodsDetailDotBuilder == null) {
                mGoodsDetailDotBuilder = new GoodsDetailDotBuilder();
            }
            mUrl = url;
            if (mType == 2) {
                for (int i = 0; i < mGoods.size(); i++) {
                    if (i >= 3) {
                        mGoods.get(i).setRankImageUrl(null);
                    }
                }
            }
        }
    }
}
