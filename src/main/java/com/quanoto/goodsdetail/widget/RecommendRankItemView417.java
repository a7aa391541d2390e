/*
 * Shows a horizontal flow of recommended goods cards on a goods detail page, optionally followed
 * by a square "see more" tile. Callers pass the goods and context through setData, then call
 * notifyData. notifyData builds one card view per goods on a background executor and, once every
 * card has arrived, lays them out through addGoodsView. loadGoodsViewNew binds each card and makes
 * its click open the product page with a skip-tracking action. The type value decides whether rank
 * badges are trimmed, whether the see-more tile is added and which structure value the click
 * tracking carries.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import task.AsyncCallback;
import task.TaskExecutor;
import lifecycle.LifecycleContext;
import lifecycle.LifecycleTask;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import java.util.ArrayList;
import java.util.List;

public class RecommendRankItemView417 extends FlowHorizontalLayout {
    /**
     * The list is the view's own copy, but the goods objects are shared with the caller, so
     * clearing rank badges also changes the caller's items.
     */
    private List<ListSingleGoods> mGoods;
    /**
     * Card views are filled asynchronously by notifyData; loadGoodsViewNew reads them by position,
     * so it must only run once this list holds one view per goods.
     */
    private List<EightGoodsNewView> mSingleGoodsViewsNew;
    /**
     * Type 2 adds the see-more tile and limits rank badges, type 1 adds scm data to click
     * tracking, and other values get neither.
     */
    private int mType;
    private String mTabName;
    private String mUrl;
    /**
     * Id of the goods whose detail page hosts this view, sent as the source id in every click's
     * tracking action.
     */
    private long mCurrGoodsId;

    public RecommendRankItemView417(Context context) {
        this(context, null);
    }

    public RecommendRankItemView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendRankItemView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGoods = new ArrayList<>();
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPxFloat(13.0f), DensityUtils.dpToPx(10), 0);
    }

    /**
     * A null or empty goods list is ignored, leaving any earlier data in place; nothing is drawn
     * until notifyData is called.
     */
    public void setData(long currGoodsId, List<ListSingleGoods> goods, String url, String tabName, int type) {
        if (!CollectionUtils.isEmpty(goods)) {
            mCurrGoodsId = currGoodsId;
            mTabName = tabName;
            mGoods.clear();
            mGoods.addAll(goods);
            mUrl = url;
            mTabName = tabName;
            mType = type;
            mUrl = url;

            // Only the first three goods keep their rank badge.
            if (mType == 2) {
                // With type 2 and five goods, indexes 3 and 4 lose their rank image while indexes
                // 0 to 2 keep it.
                for (int i = 0; i < mGoods.size(); i++) {
                    if (i >= 3) {
                        mGoods.get(i).setRankImageUrl(null);
                    }
                }
            }
        }
    }

    /**
     * Builds the cards off the main thread and adds them only after all have returned; nothing
     * happens if setData never stored goods.
     */
    public void notifyData() {
        if (!CollectionUtils.isEmpty(mGoods)) {
            mSingleGoodsViewsNew = new ArrayList<>(mGoods.size());
            for (int i = 0; i < mGoods.size(); i++) {
                TaskExecutor.getInstance().execute(new LifecycleTask(new AsyncCallback<Object>() {
                    @Override
                    public final Object doInBackground() {
                        // Each card is constructed on the executor's thread and handed to
                        // onResult.
                        return new EightGoodsNewView(RecommendRankItemView417.this.getContext());
                    }

                    @Override
                    public final void onResult(Object data) {
                        EightGoodsNewView view = (EightGoodsNewView) data;
                        mSingleGoodsViewsNew.add(view);
                        // The cards are identical fresh instances, so arrival order does not
                        // matter; the layout step runs when the count reaches the goods count.
                        if (mSingleGoodsViewsNew.size() == mGoods.size()) {
                            addGoodsView();
                        }
                    }
                }, new LifecycleContext() {
                    @Override
                    public final boolean isAlive() {
                        // The task is tied to the hosting activity's life, which requires the
                        // view's context to be a BaseActivity.
                        return ((BaseActivity) getContext()).activityIsAlive();
                    }
                }));
            }
        }
    }

    private void addGoodsView() {
        setPortraitSpacing(DensityUtils.dpToPx(12));
        setLandscapeSpacing(DensityUtils.dpToPx(7));
        for (int i = 0; i < mGoods.size(); i++) {
            // Cards are added in goods order, so child i shows the goods at index i.
            addView(loadGoodsViewNew(mGoods.get(i), i));
        }
        if (mType == 2) {
            View seeMore = LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_rank_see_more, null);

            // The tile is sized like a card in a three-column row: on a 1080px screen at 3x
            // density, 74dp is 222px, giving sides of (1080 - 222) / 3 = 286px.
            int gapWidth = DensityUtils.dpToPxFloat(74.0f);
            int width = (DensityUtils.getScreenWidth() - gapWidth) / 3;

            seeMore.setLayoutParams(new ViewGroup.LayoutParams(width, width));
            seeMore.setOnClickListener((v) -> {
                // Clicks do nothing without a URL; otherwise the same URL serves as the tracked
                // next id, the next URL and the route target.
                if (!StringUtils.isEmpty(mUrl)) {
                    BaseAction.ActionBuilder builder = new SkipAction().startBuild();
                    builder.buildID(String.valueOf(mCurrGoodsId))
                            .buildZone(mTabName)
                            .buildNextId(mUrl)
                            .buildNextUrl(mUrl)
                            .buildNextType("h5Page")
                            .buildStructure("热销")
                            .buildPosition("all");
                    Router.with(getContext()).url(mUrl)
                            .putExtra("com_quanoto_modules_track_skip_action", builder.commit())
                            .start();
                }
            });
            addView(seeMore);
        }
    }


    private EightGoodsNewView loadGoodsViewNew(final ListSingleGoods goods, final int index) {
        EightGoodsNewView view = mSingleGoodsViewsNew.get(index);
        view.setGoodsType(7);
        view.setData(goods);
        view.setOnClickListener((v) -> {
            BaseAction.ActionBuilder builder = new SkipAction().startBuild();
            // The tracked position is one-based, so the card at index 0 reports "1".
            builder.buildID(String.valueOf(mCurrGoodsId))
                    .buildZone(mTabName)
                    .buildNextId(String.valueOf(goods.getGoodsId()))
                    .buildNextType("productPage")
                    .buildReason(goods.getRecReason())
                    .buildNextUrl(GoodsDetailUtils.buildGoodsUrlById(goods.getGoodsId()))
                    .buildPosition(String.valueOf(index + 1));

            // Types 2 and 1 tag the click with different structure values, and only type 1
            // attaches the goods' scm info; other types send no structure.
            if (mType == 2) {
                builder.buildStructure("热销");
            } else if (mType == 1) {
                builder.buildStructure("搭配").buildScm(goods.scmInfo);
            }

            // Passes the image URL, title, price and the card's image size along with the preload
            // flag, for the product page to use.
            Router.with(getContext()).page("productPage")
                    .putExtra("goods_id", String.valueOf(goods.getGoodsId()))
                    .putExtra("goods_detail_preload_pic_url", goods.getImgUrl())
                    .putExtra("goods_detail_preload_title", goods.getTitle())
                    .putExtra("goods_price", goods.getCurrentPrice())
                    .putExtra("goods_detail_preload", true)
                    .putExtra("goods_width", view.getConfig().imageWidth)
                    .putExtra("goods_height", view.getConfig().imageHeight)
                    .putExtra("com_quanoto_modules_track_skip_action", builder.commit())
                    .start();
        });
        return view;
    }

}
