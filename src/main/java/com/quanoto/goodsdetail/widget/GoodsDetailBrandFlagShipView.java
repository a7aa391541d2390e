/*
 * Renders a brand flagship shop card on the goods detail page: logo, name, tag chips, goods count,
 * follower count, score, and a horizontal list of up to eight recommended goods followed by a
 * see-more tile. setData stores the shop model and the page goods id in fields, fills the views
 * and feeds the list adapter. The click handler, the see-more callback and the track builder read
 * those fields later, so they rely on setData having run with a non-null shop. Views, click
 * listeners, the horizontal layout manager and exposure tracking are set up once in initView.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.GoodsDetailResources;
import app.goods.track.GoodsActionBuilder;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsPopShopModel;
import com.quanoto.goodsdetail.model.ShopTagItem;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import dc.LinkItem;
import dc.RecommendItem;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import goods.recommend.RecommendSingleGoodsViewHolder;
import app.ui.corner.ListItem;
import com.quanoto.goodsdetail.widget.item.holder.SeeMoreHolder;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.goods.goodsview.EightGoodsNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailBrandFlagShipView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout mTopLl;
    private QuanotoImageView mPopImageIv;
    private LinearLayout mGoContainer;
    private TextView mNameTv;
    private FrameLayout mOuterContainer;
    private FlowHorizontalLayout mTagContainer;
    private LinearLayout mAllGoodsLl;
    private TextView mGoodsNumTv;
    private LinearLayout mFollowLl;
    private TextView mFollowNumTv;
    private TextView mGradleTv;
    private TextView mGradleTagTv;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;

    private List<RecommendSingleGoods> mListSingleGoods;
    /**
     * Goods id of the page, used by the track builder as the source id of each click action.
     */
    private long mGoodsId;
    private boolean mIsFactoryGoods;
    /**
     * Latest shop from setData; the click handlers and the see-more callback read it at click
     * time.
     */
    private GoodsPopShopModel mPopShopModel;

    /**
     * Shared track builder attached to every recommended item. A click action takes the page goods
     * id as ID and the tapped goods as next id, with one-based positions: position 0 gives 商品-1
     * and UT position 1.
     */
    private GoodsActionBuilder mOnTrackListener = new GoodsActionBuilder() {
        @Override
        public BaseAction buildClickAction(ListSingleGoods goods, int position) {
            return new SkipAction().startBuild().buildID(String.valueOf(mGoodsId))
                    .buildNextId(String.valueOf(goods.getGoodsId()))
                    .buildZone("品牌旗舰店")
                    .buildNextUrl(GoodsDetailUtils.buildGoodsUrlById(goods.getGoodsId()))
                    .buildNextType("productPage")
                    .buildPosition("商品-" + (position + 1))
                    .buildStructure("旗舰店商品")
                    .buildReason(goods.getRecReason())
                    .buildScm(goods.scmInfo)
                    .buildUTBlock("brandflagshipstore")
                    .builderUTPosition(String.valueOf(position + 1)).commit();
        }

        /** The old page built one action for the goods tile: exposure tracks the same action as the click. */
        @Override
        public BaseAction buildExposureAction(ListSingleGoods goods, int position) {
            return buildClickAction(goods, position);
        }
    };

    public GoodsDetailBrandFlagShipView(Context context) {
        this(context, null);
    }

    public GoodsDetailBrandFlagShipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailBrandFlagShipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_brand_flag_ship_view, this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mTopLl = (RelativeLayout) findViewById(GoodsDetailResources.IdRes.top_ll);
        mPopImageIv = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.pop_shop_image);
        mGoContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.go_container);
        mNameTv = (TextView) findViewById(GoodsDetailResources.IdRes.pop_shop_name);
        mOuterContainer = (FrameLayout) findViewById(GoodsDetailResources.IdRes.outer_container);
        mTagContainer = (FlowHorizontalLayout) findViewById(GoodsDetailResources.IdRes.pop_shop_tag_container);
        mAllGoodsLl = (LinearLayout) findViewById(GoodsDetailResources.IdRes.all_goods_ll);
        mGoodsNumTv = (TextView) findViewById(GoodsDetailResources.IdRes.pop_shop_goods_num);
        mFollowLl = (LinearLayout) findViewById(GoodsDetailResources.IdRes.pop_shop_ll);
        mFollowNumTv = (TextView) findViewById(GoodsDetailResources.IdRes.pop_shop_follow_num);
        mGradleTv = (TextView) findViewById(GoodsDetailResources.IdRes.pop_shop_grade);
        mGradleTagTv = (TextView) findViewById(GoodsDetailResources.IdRes.pop_shop_gradle_image);
        mRecyclerView = (RecyclerView) findViewById(GoodsDetailResources.IdRes.recommend_rv);

        // All three areas share this view's onClick, which tells them apart by view id.
        mTopLl.setOnClickListener(this);
        mGoContainer.setOnClickListener(this);
        mAllGoodsLl.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GoodsDetailItemDecoration(15));

        // Exposure tracking is bound only when the context is a FragmentActivity; any other
        // context gets no exposure binding.
        if (getContext() instanceof FragmentActivity) {
            ExposureTracker.INSTANCE.bindExposure((FragmentActivity) getContext(), mRecyclerView);
        }
    }

    public void setData(GoodsDetail goodsDetail, List<RecommendSingleGoods> goods) {
        // A null detail, or one without popShop, hides the card and returns. No field is updated
        // in that case, so the fields keep their previous values.
        if (goodsDetail == null || goodsDetail.popShop == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        mGoodsId = goodsDetail.goodsId;
        final GoodsPopShopModel popShop = goodsDetail.popShop;
        mPopShopModel = popShop;
        mListSingleGoods = goods;
        mIsFactoryGoods = goodsDetail.isFactoryGoods();

        // Capacity 9 fits the cap of eight goods plus the see-more tile.
        List<ListItem> modelList = new ArrayList<>(9);
        if (CollectionUtils.isNotEmpty(goods)) {
            List<RecommendSingleGoods> realList;
            // subList is a view of the caller's list. With 12 goods, items 0 to 7 are used here,
            // giving 9 entries overall with the tile.
            if (goods.size() > 8) {
                realList = goods.subList(0, 8);
            } else {
                realList = goods;
            }
            for (RecommendSingleGoods g : realList) {
                // Each item carries the page goods id, the recommended goods and the shared track
                // builder.
                RecommendItem goodsItemModel = new RecommendItem();
                goodsItemModel.id = goodsDetail.goodsId;
                goodsItemModel.recommendGoods = g;
                goodsItemModel.itemType = 4;
                goodsItemModel.badge = mOnTrackListener;
                modelList.add(goodsItemModel);
            }

            // The see-more tile is added only inside this non-empty branch, so an empty goods list
            // shows no tile and hides the whole list.
            LinkItem enterBrandModel = new LinkItem();
            enterBrandModel.sortOrder = RecommendSingleGoodsView.DEFAULT_IMAGE_LEN;
            enterBrandModel.title = "查看全部";
            enterBrandModel.subtitle = "See More";
            modelList.add(enterBrandModel);

            // The adapter, holder registry and callback are created once; later calls only swap
            // items. The callback therefore reads mPopShopModel, not the local popShop, so it
            // follows the newest data.
            if (mAdapter == null) {
                mAdapter = new MultiTypeAdapter(new HolderTypeRegistry()
                        .register(RecommendSingleGoodsViewHolder.class)
                        .register(SeeMoreHolder.class));
                mAdapter.setActionCallback(new ActionCallback() {
                    @Override
                    public void onBindAction(BaseViewHolder holder, int type) {

                    }

                    @Override
                    public void onAfterAction(BaseViewHolder holder, int type, int position) {
                        // Only the see-more tile navigates from this callback; taps on other
                        // holder types do nothing here.
                        if (HolderTypeRegistry.unwrap(holder) instanceof SeeMoreHolder) {
                            Router.from(getContext()).toUrl(mPopShopModel.getShopUrl())
                                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                            .buildNextType("h5Page")
                                            .buildNextUrl(mPopShopModel.getShopUrl())
                                            .buildNextId(mPopShopModel.getShopUrl())
                                            .buildZone("品牌旗舰店")
                                            .buildPosition("查看全部")
                                            .commit())
                                    .start();
                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            }
            mAdapter.replaceItems(modelList);
            mRecyclerView.setVisibility(VISIBLE);
        } else {
            mRecyclerView.setVisibility(GONE);
        }

        // The logo is requested at 50 by 50, with all four corners rounded by 4dp converted to
        // pixels.
        final int radius = DensityUtils.dpToPxFloat(4);
        RoundingParams cornerRadii = RoundingParams.fromCornersRadii(radius, radius, radius, radius);
        ImageLoader.load(new ImageRequestBuilder().setImageView(mPopImageIv)
                .setImageUrl(popShop.getShopLogo())
                .setSize(50, 50)
                .setRoundingParams(cornerRadii));

        mNameTv.setText(popShop.getShopName());
        // Old chips are cleared first, so repeated setData calls do not stack tags.
        mTagContainer.removeAllViews();
        // An empty or null tag list hides the whole tag area.
        if (CollectionUtils.isEmpty(popShop.getShopTagList())) {
            mOuterContainer.setVisibility(GONE);
        } else {
            mOuterContainer.setVisibility(VISIBLE);
            for (int i = 0; i < popShop.getShopTagList().size(); ++i) {
                ShopTagItem item = popShop.getShopTagList().get(i);
                if (item != null) {
                    TextView tv = new TextView(getContext());
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    tv.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.white));
                    tv.setPadding(DensityUtils.dpToPxFloat(5), 0, DensityUtils.dpToPxFloat(5), 0);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setIncludeFontPadding(false);
                    LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    tv.setLayoutParams(params);
                    // Style depends on the list index, not on how many chips were drawn. If the
                    // first tag is null it is skipped, and no chip gets the dark rounded style.
                    if (i == 0) {
                        RoundRectDrawable drawable = new RoundRectDrawable(DensityUtils.dpToPxFloat(15), ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black), 0, 0);
                        tv.setBackground(drawable);
                    } else {
                        tv.setBackgroundResource(GoodsDetailResources.DrawableRes.bg_search_label_new);
                    }
                    tv.setText(item.getTagContent());
                    mTagContainer.addView(tv);
                }
            }
        }

        mGoodsNumTv.setText(String.valueOf(popShop.getGoodsCount()));

        // The follower count is a string, and its row is shown only when StringUtils.isNotBlank
        // accepts it.
        if (StringUtils.isNotBlank(popShop.getFavorCount())) {
            mFollowLl.setVisibility(VISIBLE);
            mFollowNumTv.setText(popShop.getFavorCount());
        } else {
            mFollowLl.setVisibility(GONE);
        }

        // A score of exactly 0 shows 暂无 at 13dp. Any other value prints two decimals at 17dp, so
        // 4.8 shows as 4.80.
        if (popShop.getScore() == 0) {
            mGradleTv.setText("暂无");
            mGradleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            mGradleTv.setText(String.format("%1$.2f", popShop.getScore()));
            mGradleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }

        // The score tag is hidden when blank, so only a non-blank tag takes space next to the
        // score.
        if (StringUtils.isNotBlank(popShop.getScoreTag())) {
            mGradleTagTv.setVisibility(VISIBLE);
            mGradleTagTv.setText(popShop.getScoreTag());
        } else {
            mGradleTagTv.setVisibility(GONE);
        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        // The click is reported to ClickTracker before any routing.
        ClickTracker.trackClick(v);
        int id = v.getId();
        // The go container opens the shop URL with a 进店看看 tracking action. The goods-count area
        // and the top row open the same URL without any tracking extra, and other ids do nothing.
        if (id == GoodsDetailResources.IdRes.go_container) {
            Router.from(getContext()).toUrl(mPopShopModel.getShopUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildNextType("h5Page")
                            .buildNextUrl(mPopShopModel.getShopUrl())
                            .buildNextId(mPopShopModel.getShopUrl())
                            .buildZone("品牌旗舰店")
                            .buildPosition("进店看看")
                            .commit())
                    .start();
        } else if (id == GoodsDetailResources.IdRes.all_goods_ll || id == GoodsDetailResources.IdRes.top_ll) {
            Router.from(getContext()).toUrl(mPopShopModel.getShopUrl()).start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Zero height when GONE and wrap content otherwise, so the hidden card leaves no gap;
        // initView installs the params this reads.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.setLayoutParams(params);
    }
}
