/*
 * Shows a brand flagship store block on a goods detail page: a shop header with logo, name, tags
 * and star rating, and a horizontal strip of recommended goods that ends in a see-more tile. The
 * constructor inflates the layout, looks up the child views, wires the click listeners and the
 * horizontal RecyclerView, and registers exposure tracking. setData then fills everything from a
 * GoodsDetail and its recommended goods list. It also stores the goods id and shop model in fields
 * that the tracking builder, onClick and the see-more callback read later, so those paths expect
 * setData to have run with a shop present. When there is no shop, the view hides itself and
 * collapses its height to zero.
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
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import app.goods.track.GoodsActionBuilder;
import com.quanoto.goodsdetail.GoodsDetailResources;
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
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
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

/**
 * Acts as its own click listener for the header row and the go-to-shop container, and tells the
 * two apart by view id.
 */
public class GoodsDetailBrandFlagShipView414 extends LinearLayout implements View.OnClickListener {
    private MultiTypeAdapter mAdapter;
    private LinearLayout mGoContainer;
    /**
     * Goods id of the page being shown; the tracking builder reports it as the action ID on every
     * goods tile click and exposure.
     */
    private long mGoodsId;
    private boolean mIsFactoryGoods;
    private FlowHorizontalLayout mTagContainer;
    private LinearLayout mTopLl;
    private FrameLayout mOuterContainer;
    private QuanotoImageView mPopImageIv;
    private TextView mNameTv;
    /**
     * Shop data from the last setData call that had a shop; onClick and the see-more callback read
     * it at tap time, and it stays null until such a call.
     */
    private GoodsPopShopModel mPopShopModel;
    /**
     * Holds the caller's list as passed in; when it has more than eight goods, the adapter items
     * come from a subList view backed by it.
     */
    private List<RecommendSingleGoods> mListSingleGoods;
    private RecyclerView mRecyclerView;
    /**
     * Tracking builder shared by every goods tile; setData attaches it to each RecommendItem
     * through its badge field.
     */
    private GoodsActionBuilder mOnTrackListener = new GoodsActionBuilder() {
        @Override
        public final BaseAction buildClickAction(ListSingleGoods listSingleGoods, int position) {
            // The adapter position is zero-based and is shifted by one for both labels: position 2
            // is reported as 商品-3 with UT position 3.
            return new SkipAction().startBuild()
                    .buildID(String.valueOf(mGoodsId))
                    .buildNextId(String.valueOf(listSingleGoods.getGoodsId()))
                    .buildZone("品牌旗舰店")
                    .buildNextUrl(GoodsDetailUtils.buildGoodsUrlById(listSingleGoods.getGoodsId()))
                    .buildNextType("productPage")
                    .buildPosition("商品-" + (position + 1))
                    .buildStructure("旗舰店商品")
                    .buildReason(listSingleGoods.getRecReason())
                    .buildScm(listSingleGoods.scmInfo)
                    .buildUTBlock("brandflagshipstore")
                    .builderUTPosition(String.valueOf(position + 1))
                    .commit();
        }

        /** The old page built one action for the goods tile: exposure tracks the same action as the click. */
        @Override
        public BaseAction buildExposureAction(ListSingleGoods listSingleGoods, int position) {
            return buildClickAction(listSingleGoods, position);
        }
    };

    /**
     * Every constructor chains down to the three-argument one, so initView runs exactly once per
     * instance.
     */
    public GoodsDetailBrandFlagShipView414(Context context) {
        this(context, null);
    }

    public GoodsDetailBrandFlagShipView414(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailBrandFlagShipView414(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds the fixed part of the view before any data exists, so nothing here reads the shop
     * model or goods fields.
     */
    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_brand_flag_ship_view414, this);
        // setVisibility below reads and rewrites these params, so they have to be in place before
        // it is first called.
        this.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTopLl = (LinearLayout) findViewById(GoodsDetailResources.IdRes.top_ll);
        mPopImageIv = (QuanotoImageView) findViewById(GoodsDetailResources.IdRes.pop_shop_image);
        mGoContainer = (LinearLayout) findViewById(GoodsDetailResources.IdRes.go_container);
        mNameTv = (TextView) findViewById(GoodsDetailResources.IdRes.pop_shop_name);
        mOuterContainer = (FrameLayout) findViewById(GoodsDetailResources.IdRes.outer_container);
        mTagContainer = (FlowHorizontalLayout) findViewById(GoodsDetailResources.IdRes.pop_shop_tag_container);
        mRecyclerView = (RecyclerView) findViewById(GoodsDetailResources.IdRes.recommend_rv);

        // Both listeners are this view; onClick dispatches on the clicked view's id.
        mTopLl.setOnClickListener(this);
        mGoContainer.setOnClickListener(this);

        // Lays the recommended goods out in a single horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GoodsDetailItemDecoration(15));

        // The strip is registered for exposure tracking only when the context is a
        // FragmentActivity; with any other context this registration is skipped.
        if (getContext() instanceof FragmentActivity) {
            ExposureTracker.trackExposure((FragmentActivity) getContext(), mRecyclerView);
        }
    }

    /**
     * Binds one goods detail page. With no detail or no shop it hides the view and returns before
     * touching any field or child view, so earlier content is left in place. Otherwise it rebuilds
     * the goods strip, reloads the logo and name, and rebuilds the tag row from scratch.
     */
    public void setData(GoodsDetail goodsDetail, List<RecommendSingleGoods> goods) {
        if (goodsDetail == null || goodsDetail.popShop == null) {
            this.setVisibility(GONE);
            return;
        }
        // Undoes a hide from an earlier call, and through the setVisibility override this also
        // restores WRAP_CONTENT height.
        this.setVisibility(VISIBLE);
        mGoodsId = goodsDetail.goodsId;
        mPopShopModel = goodsDetail.popShop;
        mListSingleGoods = goods;
        mIsFactoryGoods = goodsDetail.isFactoryGoods();

        // A capacity of 9 fits the largest case: eight goods plus the see-more entry.
        List<ListItem> datas = new ArrayList<>(9);
        if (CollectionUtils.isNotEmpty(mListSingleGoods)) {
            // At most 8 goods, followed by a "see more" entry
            List<RecommendSingleGoods> items;
            // With 12 goods, subList(0, 8) keeps indexes 0 to 7, so datas ends with 9 entries.
            // With 3 goods all of them are kept and datas holds 4.
            if (mListSingleGoods.size() > 8) {
                items = mListSingleGoods.subList(0, 8);
            } else {
                items = mListSingleGoods;
            }
            for (RecommendSingleGoods listSingleGoods : items) {
                // Each goods item carries the page goods id and the shared tracking builder, so
                // every tile reports through mOnTrackListener.
                RecommendItem itemModel = new RecommendItem();
                itemModel.id = goodsDetail.goodsId;
                itemModel.recommendGoods = listSingleGoods;
                itemModel.itemType = 4;
                itemModel.badge = mOnTrackListener;
                datas.add(itemModel);
            }
            // Appended after the goods, so in this branch the see-more entry is always the last
            // item of the strip.
            LinkItem seeMoreModel = new LinkItem();
            seeMoreModel.sortOrder = RecommendSingleGoodsView.DEFAULT_IMAGE_LEN;
            seeMoreModel.title = "查看全部";
            seeMoreModel.subtitle = "See More";
            datas.add(seeMoreModel);

            // The adapter and its callback are built on the first call that has goods; later calls
            // reuse them and only swap the items.
            if (mAdapter == null) {
                mAdapter = new MultiTypeAdapter(new HolderTypeRegistry()
                        .register(RecommendSingleGoodsViewHolder.class)
                        .register(SeeMoreHolder.class));
                // onBindAction is empty. onAfterAction acts only for a SeeMoreHolder, so goods
                // tiles get no navigation from this callback.
                mAdapter.setActionCallback(new ActionCallback() {
                    @Override
                    public final void onBindAction(BaseViewHolder holder, int position) {

                    }

                    @Override
                    public final void onAfterAction(BaseViewHolder holder, int position, int action) {
                        // mPopShopModel is read when the tile is tapped, so the route uses the
                        // shop from the most recent setData, not the shop present when the adapter
                        // was built.
                        if (HolderTypeRegistry.unwrap(holder) instanceof SeeMoreHolder) {
                            Router.with(getContext())
                                    .url(mPopShopModel.getShopUrl())
                                    .putExtra("com_quanoto_modules_track_skip_action",
                                            new SkipAction().startBuild()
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
            // Runs on every call that has goods and replaces the previous item list as a whole.
            mAdapter.replaceItems(datas);
            mRecyclerView.setVisibility(VISIBLE);
        } else {
            // With no goods, only the strip is hidden; the adapter keeps its old items, and the
            // shop header below is still filled.
            mRecyclerView.setVisibility(GONE);
        }

        // The 4 dp radius is converted to pixels once and applied to all four corners of the logo.
        int radius = DensityUtils.dpToPx(4.0F);
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(radius, radius, radius, radius);
        ImageLoader.load(new ImageRequestBuilder().setImageView(mPopImageIv)
                .setImageUrl(mPopShopModel.getShopLogo())
                .setSize(50, 50)
                .setRoundingParams(roundingParams));

        mNameTv.setText(mPopShopModel.getShopName());

        // Cleared first so that repeated setData calls do not stack tags from earlier shops.
        mTagContainer.removeAllViews();
        if (CollectionUtils.isNotEmpty(mPopShopModel.getShopTagList())) {
            // Non-blank text makes a text label, otherwise a non-blank icon URL makes an image.
            // Text wins when both are set, and null or blank tags add nothing.
            for (int i = 0; i < mPopShopModel.getShopTagList().size(); i++) {
                ShopTagItem item = mPopShopModel.getShopTagList().get(i);
                if (item != null) {
                    if (StringUtils.isNotBlank(item.getTagContent())) {
                        TextView tvTag = new TextView(getContext());
                        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                        tvTag.setTextColor(ColorUtils.getColor(GoodsDetailResources.ColorRes.white));
                        tvTag.setPadding(DensityUtils.dpToPx(5.0F), 0, DensityUtils.dpToPx(5.0F), 0);
                        tvTag.setGravity(Gravity.CENTER_VERTICAL);
                        tvTag.setIncludeFontPadding(false);
                        tvTag.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // The first tag gets a dark rounded background, the others the label background
                        if (i == 0) {
                            // i is the position in the tag list, not a count of tags added, so if
                            // index 0 is null, blank or icon-only, no text tag gets the dark
                            // background.
                            tvTag.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(15.0F), ColorUtils.getColor(GoodsDetailResources.ColorRes.text_color_black), 0, 0));
                        } else {
                            tvTag.setBackgroundResource(GoodsDetailResources.DrawableRes.bg_search_label_new);
                        }
                        tvTag.setText(item.getTagContent());
                        mTagContainer.addView(tvTag);
                    } else if (StringUtils.isNotBlank(item.getTagIconUrl())) {
                        QuanotoImageView iconTag = new QuanotoImageView(getContext());
                        // Icon width follows the aspect ratio taken from the icon url
                        float ratio = StringUtils.parseImageRatio(item.getTagIconUrl());
                        // Example: with a ratio of 2.0 and 15 dp equal to 45 px, the icon is 90 px
                        // wide. The cast truncates, so 2.5 × 45 = 112.5 becomes 112.
                        int height = DensityUtils.dpToPx(15.0F);
                        int width = (int) (ratio * height);
                        iconTag.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                        ImageLoader.load(new ImageRequestBuilder().setImageView(iconTag)
                                .setImageUrl(item.getTagIconUrl())
                                .setSize(width, height));
                        mTagContainer.addView(iconTag);
                    }
                }
            }
        }
        // A positive star rating appends a star widget after all tags; zero or a negative rating
        // adds none.
        if (mPopShopModel.starRating > 0) {
            ShopStarWidget shopStarWidget = new ShopStarWidget(getContext());
            shopStarWidget.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            shopStarWidget.setLevelAndDesc(mPopShopModel.starRating, mPopShopModel.starDesc);
            mTagContainer.addView(shopStarWidget);
        }
        // The outer container is shown only when at least one text tag, icon or star widget was
        // added in this call.
        if (mTagContainer.getChildCount() > 0) {
            mOuterContainer.setVisibility(View.VISIBLE);
        } else {
            mOuterContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Logs the click first, then routes by view id. Both branches read mPopShopModel, which
     * setData must already have filled.
     */
    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int i = v.getId();
        if (i == GoodsDetailResources.IdRes.go_container) {
            // The go-to-shop container passes a skip action extra whose position is 进店看看.
            Router.with(getContext())
                    .url(mPopShopModel.getShopUrl())
                    .putExtra("com_quanoto_modules_track_skip_action",
                            new SkipAction().startBuild()
                                    .buildNextType("h5Page")
                                    .buildNextUrl(mPopShopModel.getShopUrl())
                                    .buildNextId(mPopShopModel.getShopUrl())
                                    .buildZone("品牌旗舰店")
                                    .buildPosition("进店看看")
                                    .commit())
                    .start();
        } else if (i == GoodsDetailResources.IdRes.top_ll) {
            // Opens the same shop URL as the container, but without a tracking extra.
            Router.with(getContext())
                    .url(mPopShopModel.getShopUrl())
                    .start();
        }
    }

    /**
     * GONE sets the height to 0, and both VISIBLE and INVISIBLE set it back to WRAP_CONTENT, so
     * INVISIBLE still takes up space. getLayoutParams must not be null here.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Collapse the height as well so the item takes no space when gone
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Reassigning the params is what makes the new height take effect.
        setLayoutParams(params);
    }
}
