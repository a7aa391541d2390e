/*
 * Lays out a row of recommended-goods cards on a goods detail page, optionally followed by a
 * square tile that opens a listing URL. Callers store the current goods id, item list, URL, tab
 * name and type with setData, then call notifyData with a page number. notifyData creates one card
 * view per item through TaskExecutor. Once every card has arrived, addGoodsView rebuilds the
 * children, and loadGoodsViewNew binds each card, its click routing and its exposure tracking.
 * Type 2 adds the tile and keeps rank images only on the first three items; type 1 tags clicks
 * with the item's scm info.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import app.util2.ListUtils;

import lifecycle.LifecycleContext;
import lifecycle.LifecycleTask;

import task.AsyncCallback;
import task.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendRankItemView424 extends FlowHorizontalLayout {
    /**
     * Id of the goods whose page hosts this row; sent as the source id in every skip action.
     */
    private long mCurrGoodsId;
    private List<RecommendSingleGoods> mGoods;
    /**
     * Card views produced by notifyData's async loads. loadGoodsViewNew reads them by item index,
     * so this list must hold one entry per item in mGoods before addGoodsView runs.
     */
    private List<RecommendSingleGoodsView> mSingleGoodsViewsNew;
    private int mPaddingTop;
    private int mPortraitSpacing;
    private int mLandscapeSpacing;
    private String mTabName;
    private String mUrl;
    /**
     * Row type from setData: 2 adds the more tile and one structure tag, 1 adds another tag plus
     * scm info to card clicks, and any other value adds neither.
     */
    private int mType;

    public RecommendRankItemView424(Context context) {
        this(context, null);
    }

    public RecommendRankItemView424(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendRankItemView424(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGoods = new ArrayList<RecommendSingleGoods>();
        mPaddingTop = DensityUtils.dpToPx(13);
        mPortraitSpacing = DensityUtils.scaleInt(12);
        mLandscapeSpacing = DensityUtils.scaleInt(7);
        // initView reads mPaddingTop, which is why it is called after the fields are set.
        initView();
    }

    /**
     * Rebuilds the children from mGoods. It is called only from notifyData, once a card exists for
     * every item, and it passes the page number on for position tracking.
     */
    private void addGoodsView(final int currentPage) {
        // Cards and the more tile of an earlier notifyData are dropped before the new set
        // goes in.
        removeAllViews();
        setPortraitSpacing(mPortraitSpacing);
        setLandscapeSpacing(mLandscapeSpacing);

        for (int i = 0; i < mGoods.size(); i++) {
            final RecommendSingleGoodsView recommendSingleGoodsView = loadGoodsViewNew(mGoods.get(i), i, currentPage);
            addView(recommendSingleGoodsView);
        }
        // Type 2 appends a square tile after the cards. Its side is a third of the screen width
        // less 74dp: on a 1080px screen at density 3 that is (1080 - 222) / 3 = 286px.
        if (mType == 2) {
            View moreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_all_goods_view, null);
            int individualImageWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(74)) / 3;
            moreView.setLayoutParams(new ViewGroup.LayoutParams(individualImageWidth, individualImageWidth));
            moreView.setOnClickListener(v -> {
                // With no URL, tapping the tile does nothing.
                if (!StringHelper.isEmptyChars(mUrl)) {
                    RouterInitializer.createRouter(getContext()).url(mUrl)
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                    .buildID(String.valueOf(mCurrGoodsId))
                                    .buildZone(mTabName)
                                    .buildNextId(mUrl)
                                    .buildNextUrl(mUrl)
                                    .buildNextType("h5Page")
                                    .buildStructure("热销")
                                    .buildPosition("all")
                                    .commit()).start();

                }

            });
            addView(moreView);
        }
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Horizontal padding is scaled, top padding comes from mPaddingTop and the bottom padding
        // is 0.
        int padding = DensityUtils.scaleInt(10);
        setPadding(padding, mPaddingTop, padding, 0);
    }

    private RecommendSingleGoodsView loadGoodsViewNew(final RecommendSingleGoods recomGoods, final int index, final int currentPage) {
        // Takes the pre-made card at the same index, binds one item to it and wires its click and
        // exposure tracking, then returns it for addView.
        final RecommendSingleGoodsView mSingleGoodsView = mSingleGoodsViewsNew.get(index);

        final String position;
        // Type 7 makes the card a square a third of the screen width less 54dp, with a two-line
        // title. It must be set before setData, which reads that config.
        mSingleGoodsView.setGoodsType(7);
        mSingleGoodsView.setData(recomGoods);
        // Position across pages, 1-based, counting six items per page: page 1, index 2 gives 1 * 6
        // + 2 + 1 = 9. The skip action below gets the page-local index + 1 instead, here 3.
        int realIndex = currentPage * 6 + index + 1;
        position = String.valueOf(realIndex);
        // A click first sends a click event with the cross-page position. It then opens the
        // product page with preload extras, including the card's configured width and height, and
        // a skip action that carries both positions.
        mSingleGoodsView.setOnClickListener(v -> {
            final String utScm = recomGoods.utScm;
            TrackHelper.trackAction(getContext(), new UTClickAction()
                    .startBuild()
                    .buildUTBlock("recommendedcombination")
                    .builderUTPosition(position)
                    .buildUTScm(utScm)
                    .commit());
            BaseAction.ActionBuilder builder = new SkipAction().startBuild();
            builder.buildID(String.valueOf(mCurrGoodsId))
                    .buildZone(mTabName)
                    .buildNextId(String.valueOf(recomGoods.getGoodsId()))
                    .buildNextType("productPage")
                    .buildReason(recomGoods.getRecReason())
                    .buildNextUrl(GoodsDetailUtils.buildGoodsUrlById(recomGoods.getGoodsId()))
                    .buildPosition(String.valueOf(index + 1))
                    .buildUTBlock("recommendedcombination")
                    .buildUTScm(utScm)
                    .builderUTPosition(position);

            // Types 2 and 1 each tag the skip action with their own structure string; only type 1
            // also attaches the item's scm info.
            if (mType == 2) {
                builder.buildStructure("热销");
            } else if (mType == 1) {
                builder.buildStructure("搭配")
                        .buildScm(recomGoods.scmInfo);
            }
            RouterInitializer.createRouter(getContext()).page("productPage")
                    .putExtra("goods_id", String.valueOf(recomGoods.getGoodsId()))
                    .putExtra("goods_detail_preload_pic_url", recomGoods.getImgUrl())
                    .putExtra("goods_detail_preload_title", recomGoods.getTitle())
                    .putExtra("goods_price", recomGoods.getCurrentPrice())
                    .putExtra("goods_detail_preload", true)
                    .putExtra("goods_width", mSingleGoodsView.getConfig().width)
                    .putExtra("goods_height", mSingleGoodsView.getConfig().height)
                    .putExtra("com_quanoto_modules_track_skip_action", builder.commit())
                    .start();
        });
        // When the item's utScm is blank, the exposure carries a trackInfo note saying so;
        // otherwise the map is sent empty.
        Map<String, String> trackMap = new HashMap<>();
        if (StringHelper.isBlank(recomGoods.utScm)) {
            trackMap.put("trackInfo", "recommendedcombination utScm is null");
        }
        UTTrackHelper.exposeWithMap(mSingleGoodsView, "recommendedcombination", position, recomGoods.utScm, trackMap);
        return mSingleGoodsView;
    }

    /**
     * Does nothing while mGoods is empty, so setData with a non-empty list must come first. Each
     * call starts a fresh card list and one async load per item.
     */
    public void notifyData(int currentPage) {
        if (!ListUtils.isEmptyCollection(mGoods)) {
            mSingleGoodsViewsNew = new ArrayList<RecommendSingleGoodsView>(mGoods.size());
            for (int i = 0; i < mGoods.size(); i++) {
                TaskExecutor.getInstance().execute(new LifecycleTask<>(new AsyncCallback<RecommendSingleGoodsView>() {
                    @Override
                    public RecommendSingleGoodsView load() {
                        return new RecommendSingleGoodsView(getContext());
                    }

                    @Override
                    public void onLoaded(RecommendSingleGoodsView data) {
                        // Cards are added in whatever order their loads finish. All of them are
                        // new blank views, so which item each one is later bound to by index does
                        // not matter.
                        mSingleGoodsViewsNew.add(data);
                        // Only the load that brings the count up to the item count builds the row,
                        // so addGoodsView runs once per notifyData.
                        if (mSingleGoodsViewsNew.size() == mGoods.size()) {
                            addGoodsView(currentPage);
                        }
                    }
                }, new LifecycleContext() {
                    @Override
                    public boolean isAlive() {
                        // Casts the view's context to BaseActivity, so this row must be created
                        // with such an activity as its context.
                        return ((BaseActivity) RecommendRankItemView424.this.getContext()).activityIsAlive();
                    }
                }));
            }
        }
    }

    /**
     * An empty or null list leaves every value stored by the previous call unchanged. Otherwise it
     * replaces the items and metadata; nothing is drawn until notifyData runs.
     */
    public void setData(long currGoodsId, List<RecommendSingleGoods> goods, final String url, String tabName, final int type) {
        if (!ListUtils.isEmptyCollection(goods)) {
            mCurrGoodsId = currGoodsId;
            mTabName = tabName;
            mGoods.clear();
            // mGoods keeps its own list, but the items are the caller's objects, so the rank image
            // change below is visible to the caller too.
            mGoods.addAll(goods);
            mTabName = tabName;
            mType = type;
            mUrl = url;
            // For type 2, every item from index 3 on loses its rank image URL, so only the first
            // three items show one.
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
