/*
 * Lays out a flowing set of recommended goods cards and, when the type is 2, a trailing see-more
 * tile. setData must run first to copy the list and settings. notifyData then posts one
 * view-creation task per item. Once every card view has come back, addGoodsView fills the layout
 * in list order. Each card click opens the product page with preload and tracking extras. The tile
 * click opens the stored URL. Types 1 and 2 choose different tracking structure values, and only
 * type 2 clears rank images after the first three items.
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
import task.TaskExecutor;
import com.quanoto.core.dispatch.ViewCreateCallback;
import lifecycle.LifecycleContext;
import com.quanoto.core.task.Task;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import java.util.ArrayList;
import java.util.List;

public class RecommendRankItemView extends FlowHorizontalLayout {
    /**
     * Holds references to the caller's items, not copies, so setRankImageUrl in setData changes
     * the caller's objects too.
     */
    private List<ListSingleGoods> mGoods = new ArrayList<>();
    private String mTabName;
    private long mCurrGoodsId;
    private String mUrl;
    private int mType;
    /**
     * Filled in the order the creation tasks complete, so entry i is not tied to item i. Any fresh
     * card fits any item because setData is applied to it later.
     */
    private List<EightGoodsNewView> mSingleGoodsViewsNew;

    public RecommendRankItemView(Context context) {
        this(context, null);
    }

    public RecommendRankItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendRankItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(DensityUtils.dpToPx(15), DensityUtils.dip2px(13), DensityUtils.dpToPx(15), 0);
    }

    public void setData(long currGoodId, List<ListSingleGoods> goods, String url, String tabName, int type) {
        // If the list is empty as CollectionUtils judges it, every field keeps its earlier value,
        // and notifyData would rebuild the previous items.
        if (!CollectionUtils.isEmpty(goods)) {
            mCurrGoodsId = currGoodId;
            mTabName = tabName;
            mGoods.clear();
            mGoods.addAll(goods);
            mUrl = url;
            mTabName = tabName;
            mType = type;
            mUrl = url;
            // For type 2, only the first three items keep their rank image; with five items,
            // indices 3 and 4 have it set to null.
            if (mType == 2) {
                for (int i = 0; i < mGoods.size(); i++) {
                    if (i >= 3) {
                        mGoods.get(i).setRankImageUrl(null);
                    }
                }
            }
        }
    }

    public void notifyData() {
        if (!CollectionUtils.isEmpty(mGoods)) {
            // A new list on each call; views from an earlier notifyData are not reused.
            mSingleGoodsViewsNew = new ArrayList<>(mGoods.size());
            for (int i = 0; i < mGoods.size(); i++) {
                // createView builds each card. onViewCreated collects the card, and the
                // LifecycleContext reports whether the activity is alive.
                TaskExecutor.getInstance().post(new Task(new ViewCreateCallback() {
                    @Override
                    public Object createView() {
                        return new EightGoodsNewView(getContext());
                    }

                    @Override
                    public void onViewCreated(Object o) {
                        EightGoodsNewView view = (EightGoodsNewView) o;
                        mSingleGoodsViewsNew.add(view);
                        // The layout is built once, when the number of collected views equals the
                        // item count.
                        if (mSingleGoodsViewsNew.size() == mGoods.size()) {
                            addGoodsView();
                        }
                    }
                }, new LifecycleContext() {
                    @Override
                    public boolean isAlive() {
                        // Casts the context to BaseActivity, so this view must be created with
                        // such an activity as its context.
                        return ((BaseActivity) getContext()).activityIsAlive();
                    }
                }));
            }
        }
    }

    private void addGoodsView() {
        // Cards and the see-more tile of an earlier notifyData are dropped before the new set
        // goes in.
        removeAllViews();
        // Spacing is reset on every rebuild, along with the cleared children.
        setPortraitSpacing(DensityUtils.dpToPx(13));
        setLandscapeSpacing(DensityUtils.dpToPx(12));
        for (int i = 0; i < mGoods.size(); i++) {
            addView(loadGoodsViewNew(mGoods.get(i), i));
        }

        if (mType == 2) {
            View view = LayoutInflater.from(getContext()).inflate(GoodsDetailResources.LayoutRes.goodsdetail_rank_see_more, null);
            // Three tiles per row: screen width minus 54dp, divided by 3. On a 1080px screen at
            // density 3 this is (1080 - 162) / 3 = 306px, and the tile is square.
            int width = (DensityUtils.getScreenWidth() - DensityUtils.dip2px(54)) / 3;
            view.setLayoutParams(new ViewGroup.LayoutParams(width, width));
            view.setOnClickListener(v -> {
                // Empty or null URLs make the tile click do nothing.
                if (!StringUtils.isEmpty(mUrl)) {
                    Router.from(getContext())
                            .url(mUrl)
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                    .buildID(String.valueOf(mCurrGoodsId))
                                    .buildZone(mTabName)
                                    .buildNextId(mUrl)
                                    .buildNextUrl(mUrl)
                                    .buildNextType("h5Page")
                                    .buildStructure("热销")
                                    .buildPosition("all")
                                    .commit()
                            ).start();
                }
            });
            addView(view);
        }
    }

    private EightGoodsNewView loadGoodsViewNew(ListSingleGoods mGood, int index) {
        // Takes the card at the same index in the completion-ordered list; the caller passes
        // indices from 0 up to the item count.
        EightGoodsNewView goodsView = mSingleGoodsViewsNew.get(index);
        goodsView.setGoodsType(7);
        goodsView.setData(mGood);
        goodsView.setOnClickListener(v -> {
            BaseAction.ActionBuilder builder = new SkipAction().startBuild();
            // The reported position is 1-based, so the first card reports "1".
            builder.buildID(String.valueOf(mCurrGoodsId))
                    .buildZone(mTabName).buildNextId(String.valueOf(mGood.getGoodsId()))
                    .buildNextType("productPage")
                    .buildReason(mGood.getRecReason())
                    .buildNextUrl(GoodsDetailUtils.buildGoodsUrlById(mGood.getGoodsId()))
                    .buildPosition(String.valueOf(index + 1));
            // Type 1 also sends the item's scm info; types other than 1 and 2 send no structure
            // value.
            if (mType == 2) {
                builder.buildStructure("热销");
            } else if (mType == 1) {
                builder.buildStructure("搭配").buildScm(mGood.scmInfo);
            }
            // The product page gets the image URL, title, price and this card's image size so it
            // can show them before its own data loads.
            Router.from(getContext())
                    .page("productPage")
                    .putExtra("goods_id", String.valueOf(mGood.getGoodsId()))
                    .putExtra("goods_detail_preload_pic_url", mGood.getImgUrl())
                    .putExtra("goods_detail_preload_title", mGood.getTitle())
                    .putExtra("goods_price", mGood.getCurrentPrice())
                    .putExtra("goods_detail_preload", true)
                    .putExtra("goods_width", goodsView.getConfig().imageWidth)
                    .putExtra("goods_height", goodsView.getConfig().imageHeight)
                    .putExtra("com_quanoto_modules_track_skip_action", builder.commit())
                    .start();
        });
        return goodsView;
    }
}
